// Stand-in : Hand de Minecraft 1.21.1 (class_1268), juste ce que le mod appelle.
package net.minecraft;

// Main principale, main secondaire.
public enum class_1268 {
    field_5808, field_5810
}
