// Stand-in : SoundEvents de Minecraft 1.21.1 (class_3417), juste ce que le mod appelle (sans effet).
package net.minecraft;

public final class class_3417 {
    public static final class_3417 field_15197 = new class_3417();
    public static final class_3417 field_14982 = new class_3417();
    public static final class_3417 field_14709 = new class_3417();
    public static final class_3417 field_15195 = new class_3417();
    public static final class_3417 field_14800 = new class_3417();
    public static final class_3417 field_14917 = new class_3417();
    public static final class_3417 field_17265 = new class_3417();

    private class_3417() {
    }
}
