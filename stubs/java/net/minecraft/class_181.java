// Stand-in : LootContextParameters de Minecraft 1.21.1 (class_181), juste ce que le mod appelle.
package net.minecraft;

// Les clés typées des paramètres d'un tirage de butin.
public final class class_181<T> {
    public static final class_181<class_1297> field_1226 = new class_181<>();
    public static final class_181<class_243> field_24424 = new class_181<>();
    public static final class_181<class_1282> field_1231 = new class_181<>();
    public static final class_181<class_1297> field_1230 = new class_181<>();
    public static final class_181<class_1297> field_1227 = new class_181<>();
    public static final class_181<class_1657> field_1233 = new class_181<>();
    public static final class_181<class_1799> field_1229 = new class_181<>();
}
