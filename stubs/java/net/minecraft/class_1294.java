// Stand-in : StatusEffects de Minecraft 1.21.1 (class_1294), juste ce que le mod appelle.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5917 = effet("haste", true);
    public static final class_6880<class_1291> field_5901 = effet("mining_fatigue", false);
    public static final class_6880<class_1291> field_5910 = effet("strength", true);
    public static final class_6880<class_1291> field_5907 = effet("resistance", true);
    public static final class_6880<class_1291> field_5923 = effet("water_breathing", true);
    public static final class_6880<class_1291> field_5925 = effet("night_vision", true);
    public static final class_6880<class_1291> field_5900 = effet("dolphins_grace", true);
    public static final class_6880<class_1291> field_5916 = effet("nausea", false);
    public static final class_6880<class_1291> field_5899 = effet("poison", false);
    public static final class_6880<class_1291> field_5920 = effet("wither", false);

    private static class_6880<class_1291> effet(String chemin, boolean benefique) {
        return new class_6880<>(new class_1291("minecraft:" + chemin, benefique), null);
    }

    private class_1294() {
    }
}
