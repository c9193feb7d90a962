// Stand-in : ParticleTypes de Minecraft 1.21.1 (class_2398), juste ce que le mod appelle (sans effet).
package net.minecraft;

public final class class_2398 {
    public static final class_2398 field_11211 = new class_2398();
    public static final class_2398 field_11220 = new class_2398();
    public static final class_2398 field_11207 = new class_2398();
    public static final class_2398 field_11248 = new class_2398();

    private class_2398() {
    }
}
