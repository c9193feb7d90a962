// Stand-in : Enchantment de Minecraft 1.21.1 (class_1887), juste ce que le mod appelle.
package net.minecraft;

public final class class_1887 {
    private final int niveauMax;

    public class_1887(int niveauMax) {
        this.niveauMax = niveauMax;
    }

    public int method_8183() {
        return niveauMax;
    }

    // Nom traduit, suivi du niveau sauf pour un enchantement à niveau unique.
    public static class_2561 method_8179(class_6880<class_1887> e, int niveau) {
        String id = e.method_40230().map(k -> k.method_29177().method_12836() + "." + k.method_29177().method_12832()).orElse("inconnu");
        class_5250 nom = class_2561.method_43471("enchantment." + id);
        if (niveau != 1 || e.comp_349().niveauMax != 1) nom.method_27693(" ").method_10852(class_2561.method_43471("enchantment.level." + niveau));
        return nom;
    }
}
