// Stand-in : LootContextTypes de Minecraft 1.21.1 (class_173), juste ce que le mod appelle.
package net.minecraft;

// field_1173 : butin d'entité ; field_1176 : pêche.
public enum class_173 {
    field_1173, field_1176
}
