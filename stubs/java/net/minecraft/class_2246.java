// Stand-in : Blocks de Minecraft 1.21.1 (class_2246), juste ce que le mod appelle.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10333 = bloc("brewing_stand");
    public static final class_2248 field_22109 = bloc("ancient_debris");
    public static final class_2248 field_10213 = bloc("nether_quartz_ore");

    private class_2246() {
    }

    private static class_2248 bloc(String chemin) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", chemin));
    }
}
