// Stand-in : Items de Minecraft 1.21.1 (class_1802), juste ce que le mod appelle.
package net.minecraft;

// Les constantes sont lues dans le registre des objets (rempli par hote.Objets).
public final class class_1802 {
    public static final class_1792 field_8620 = objet("iron_ingot");
    public static final class_1792 field_8695 = objet("gold_ingot");
    public static final class_1792 field_22021 = objet("netherite_scrap");
    public static final class_1792 field_8759 = objet("lapis_lazuli");
    public static final class_1792 field_8598 = objet("enchanted_book");
    public static final class_1792 field_8102 = objet("bow");
    public static final class_1792 field_8378 = objet("fishing_rod");
    public static final class_1792 field_8070 = objet("ghast_tear");
    public static final class_1792 field_8436 = objet("splash_potion");
    public static final class_1792 field_8150 = objet("lingering_potion");
    public static final class_1792 field_8429 = objet("cod");
    public static final class_1792 field_8209 = objet("salmon");
    public static final class_1792 field_8846 = objet("tropical_fish");
    public static final class_1792 field_8323 = objet("pufferfish");

    /**
     * Vanilla registers these items here; the stub only looks them up, so the registry must hold
     * them before first use.
     */
    private static class_1792 objet(String chemin) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", chemin));
    }
}
