// Stand-in : Direction de Minecraft 1.21.1 (class_2350), juste ce que le mod appelle.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), // bas
    field_11036(0, 1, 0), // haut
    field_11043(0, 0, -1), // nord
    field_11035(0, 0, 1), // sud
    field_11039(-1, 0, 0), // ouest
    field_11034(1, 0, 0); // est

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
