// Stand-in : DataComponentTypes de Minecraft 1.21.1 (class_9334), juste ce que le mod appelle.
package net.minecraft;

public final class class_9334 {
    /**
     * These types hold only a name, unlike the game's, which carry codecs; food here is a Boolean,
     * not a food component.
     */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<class_2561> field_50239 = new class_9331<>("item_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");
    public static final class_9331<class_9304> field_49643 = new class_9331<>("stored_enchantments");
    public static final class_9331<class_1844> field_49651 = new class_9331<>("potion_contents");
    // Nourriture : seule sa présence compte.
    public static final class_9331<Boolean> field_50075 = new class_9331<>("food");
}
