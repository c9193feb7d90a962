// Stand-in : Registries de Minecraft 1.21.1 (class_7923), juste ce que le mod appelle.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 =
            new class_2378<>(class_7924.field_41254, class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1792> field_41178 =
            new class_2378<>(class_7924.field_41197, class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.ENTITES, null);
    // Hôte : les enchantements (dans le jeu, un registre dynamique).
    public static final class_2378<class_1887> ENCHANTEMENTS = new class_2378<>(class_7924.field_41265, null);
    // Hôte : tous les registres, pour class_5455.
    static final List<class_2378<?>> TOUS = List.of(field_41175, field_41178, field_41177, ENCHANTEMENTS);

    static {
        hote.Blocs.enregistrer();
        hote.Objets.enregistrer();
        hote.Entites.enregistrer();
    }

    private class_7923() {
    }
}
