// Stand-in : ItemTags de Minecraft 1.21.1 (class_3489), juste ce que le mod appelle.
package net.minecraft;

public final class class_3489 {
    public static final class_6862<class_1792> field_42612 = tag("axes");
    public static final class_6862<class_1792> field_42613 = tag("hoes");
    public static final class_6862<class_1792> field_42614 = tag("pickaxes");

    private static class_6862<class_1792> tag(String chemin) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", chemin));
    }
}
