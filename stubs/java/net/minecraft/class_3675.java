// Stand-in : InputUtil de Minecraft 1.21.1 (class_3675), juste ce que le mod appelle.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668 // clavier
    }
}
