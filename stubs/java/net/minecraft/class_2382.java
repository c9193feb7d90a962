// Stand-in : Vec3i de Minecraft 1.21.1 (class_2382), juste ce que le mod appelle.
package net.minecraft;

public class class_2382 {
    protected int x;
    protected int y;
    protected int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public double method_10262(class_2382 autre) {
        double dx = x - autre.x, dy = y - autre.y, dz = z - autre.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        // Prints "[x, y, z]", not Minecraft's "ClassName{x=…, y=…, z=…}" form.
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
