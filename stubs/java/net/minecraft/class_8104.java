// Stand-in : Brightness de Minecraft 1.21.1 (class_8104), juste ce que le mod appelle.
package net.minecraft;

public record class_8104(int bloc, int ciel) {
}
