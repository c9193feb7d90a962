// Stand-in : RecipeType de Minecraft 1.21.1 (class_3956), juste ce que le mod appelle.
package net.minecraft;

public final class class_3956<T> {
    public static final class_3956<class_3861> field_17546 = new class_3956<>();
}
