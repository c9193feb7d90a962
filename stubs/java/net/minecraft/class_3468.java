// Stand-in : Stats de Minecraft 1.21.1 (class_3468), juste ce que le mod appelle.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_1792> field_15370 = new class_3448<>();
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15391 = class_2960.method_60655("minecraft", "fish_caught");
    public static final class_2960 field_15410 = class_2960.method_60655("minecraft", "animals_bred");

    private class_3468() {
    }
}
