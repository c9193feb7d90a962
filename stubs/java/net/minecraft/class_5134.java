// Stand-in : EntityAttributes de Minecraft 1.21.1 (class_5134), juste ce que le mod appelle.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = attribut(20); // generic.max_health
    public static final class_6880<class_1320> field_23719 = attribut(0.1); // generic.movement_speed
    public static final class_6880<class_1320> field_23721 = attribut(1); // generic.attack_damage
    public static final class_6880<class_1320> field_23724 = attribut(0); // generic.armor
    public static final class_6880<class_1320> field_23726 = attribut(0); // generic.luck
    public static final class_6880<class_1320> field_23728 = attribut(0.42); // generic.jump_strength
    public static final class_6880<class_1320> field_49076 = attribut(1); // player.block_break_speed
    public static final class_6880<class_1320> field_49079 = attribut(3); // generic.safe_fall_distance

    private static class_6880<class_1320> attribut(double defaut) {
        // Each entry carries only a default value and no registry key, unlike the game's
        // registered attributes, which also have an identifier and a clamped range.
        return new class_6880<>(new class_1320(defaut), null);
    }

    private class_5134() {
    }
}
