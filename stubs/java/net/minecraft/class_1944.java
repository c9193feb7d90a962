// Stand-in : LightType de Minecraft 1.21.1 (class_1944), juste ce que le mod appelle.
package net.minecraft;

public enum class_1944 {
    field_9284, // ciel
    field_9282 // blocs
}
