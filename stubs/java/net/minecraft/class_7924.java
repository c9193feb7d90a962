// Stand-in : RegistryKeys de Minecraft 1.21.1 (class_7924), juste ce que le mod appelle.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.registre("block");
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.registre("item");
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.registre("enchantment");
    // Hôte : registre des entités, des tables de butin et des dimensions.
    public static final class_5321<class_2378<class_1299<?>>> ENTITES = class_5321.registre("entity_type");
    public static final class_5321<class_2378<class_52>> BUTINS = class_5321.registre("loot_table");
    public static final class_5321<class_2378<class_1937>> DIMENSIONS = class_5321.registre("dimension");

    private class_7924() {
    }
}
