// Stand-in : BlockPos de Minecraft 1.21.1 (class_2338), juste ce que le mod appelle.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    // x, y et z sur 21 bits chacun, dans cet ordre.
    public long method_10063() {
        // Packs 21 bits per axis in x, y, z order, unlike Minecraft, which packs 26 bits of x,
        // then 26 of z, then 12 of y, so the longs do not match the game's.
        return ((long) (x & 0x1FFFFF) << 42) | ((long) (y & 0x1FFFFF) << 21) | (z & 0x1FFFFF);
    }

    public static class_2338 method_10092(long l) {
        return new class_2338((int) (l << 1 >> 43), (int) (l << 22 >> 43), (int) (l << 43 >> 43));
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    public class_2338 method_10093(class_2350 d) {
        return method_10069(d.dx, d.dy, d.dz);
    }

    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    public class_2338 method_10095() {
        return method_10069(0, 0, -1);
    }

    public class_2338 method_10072() {
        return method_10069(0, 0, 1);
    }

    public class_2338 method_10078() {
        return method_10069(1, 0, 0);
    }

    public class_2338 method_10067() {
        return method_10069(-1, 0, 0);
    }

    public class_2338 method_10062() {
        return this;
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}
