// Stand-in : SoundCategory de Minecraft 1.21.1 (class_3419), juste ce que le mod appelle (sans effet).
package net.minecraft;

public enum class_3419 {
    field_15248
}
