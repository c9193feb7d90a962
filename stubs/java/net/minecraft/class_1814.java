// Stand-in : Rarity de Minecraft 1.21.1 (class_1814), juste ce que le mod appelle.
package net.minecraft;

// COMMUN par défaut ; field_8904 : épique.
public enum class_1814 {
    COMMUN, field_8904
}
