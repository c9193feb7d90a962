// Stand-in : BlockTags de Minecraft 1.21.1 (class_3481), juste ce que le mod appelle.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = tag("logs");
    public static final class_6862<class_2248> field_15503 = tag("leaves");
    public static final class_6862<class_2248> field_29822 = tag("dirt");
    public static final class_6862<class_2248> field_29193 = tag("coal_ores");
    public static final class_6862<class_2248> field_28988 = tag("iron_ores");
    public static final class_6862<class_2248> field_29195 = tag("copper_ores");
    public static final class_6862<class_2248> field_23062 = tag("gold_ores");
    public static final class_6862<class_2248> field_28990 = tag("redstone_ores");
    public static final class_6862<class_2248> field_28991 = tag("lapis_ores");
    public static final class_6862<class_2248> field_28989 = tag("diamond_ores");
    public static final class_6862<class_2248> field_29194 = tag("emerald_ores");

    private class_3481() {
    }

    private static class_6862<class_2248> tag(String chemin) {
        return class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", chemin));
    }
}
