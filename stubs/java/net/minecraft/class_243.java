// Stand-in : Vec3d de Minecraft 1.21.1 (class_243), juste ce que le mod appelle.
package net.minecraft;

public final class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);

    public final double field_1352; // x
    public final double field_1351; // y
    public final double field_1350; // z

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }
}
