// Stand-in : GameOptions de Minecraft 1.21.1 (class_315), juste ce que le mod appelle.
package net.minecraft;

public class class_315 {
    public boolean field_1842; // HUD caché (F1)
}
