// Stand-in : StatusEffects de Minecraft 1.21.1 (class_1294), juste ce que le mod appelle.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5917 = effet(true); // haste
    public static final class_6880<class_1291> field_5901 = effet(false); // mining_fatigue
    public static final class_6880<class_1291> field_5910 = effet(true); // strength
    public static final class_6880<class_1291> field_5907 = effet(true); // resistance
    public static final class_6880<class_1291> field_5923 = effet(true); // water_breathing
    public static final class_6880<class_1291> field_5925 = effet(true); // night_vision
    public static final class_6880<class_1291> field_5900 = effet(true); // dolphins_grace
    public static final class_6880<class_1291> field_5916 = effet(false); // nausea
    public static final class_6880<class_1291> field_5899 = effet(false); // poison
    public static final class_6880<class_1291> field_5920 = effet(false); // wither

    /**
     * Each effect holds only a beneficial flag, with none of the attribute changes or per-tick
     * actions that Minecraft's effects carry.
     */
    private static class_6880<class_1291> effet(boolean benefique) {
        return new class_6880<>(new class_1291(benefique), null);
    }

    private class_1294() {
    }
}
