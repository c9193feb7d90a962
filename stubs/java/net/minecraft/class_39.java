// Stand-in : LootTables de Minecraft 1.21.1 (class_39), juste ce que le mod appelle.
package net.minecraft;

public final class class_39 {
    public static final class_5321<class_52> field_854 = class_5321.method_29179(class_7924.BUTINS,
            class_2960.method_60655("minecraft", "gameplay/fishing/treasure"));
}
