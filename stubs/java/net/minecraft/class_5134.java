// Stand-in : EntityAttributes de Minecraft 1.21.1 (class_5134), juste ce que le mod appelle.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = attribut("generic.max_health", 20);
    public static final class_6880<class_1320> field_23719 = attribut("generic.movement_speed", 0.1);
    public static final class_6880<class_1320> field_23721 = attribut("generic.attack_damage", 1);
    public static final class_6880<class_1320> field_23724 = attribut("generic.armor", 0);
    public static final class_6880<class_1320> field_23726 = attribut("generic.luck", 0);
    public static final class_6880<class_1320> field_23728 = attribut("generic.jump_strength", 0.42);
    public static final class_6880<class_1320> field_49076 = attribut("player.block_break_speed", 1);
    public static final class_6880<class_1320> field_49079 = attribut("generic.safe_fall_distance", 3);

    private static class_6880<class_1320> attribut(String chemin, double defaut) {
        return new class_6880<>(new class_1320("minecraft:" + chemin, defaut), null);
    }

    private class_5134() {
    }
}
