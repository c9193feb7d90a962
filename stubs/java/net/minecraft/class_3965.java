// Stand-in : BlockHitResult de Minecraft 1.21.1 (class_3965), juste ce que le mod appelle.
package net.minecraft;

public final class class_3965 {
    private final class_2350 face;
    private final class_2338 pos;

    public class_3965(class_243 point, class_2350 face, class_2338 pos, boolean dedans) {
        this.face = face;
        this.pos = pos;
    }

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return face;
    }
}
