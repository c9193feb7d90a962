// Stand-in : EnchantmentHelper de Minecraft 1.21.1 (class_1890), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class class_1890 {
    // Livre enchanté : enchantements stockés ; autre objet : enchantements appliqués.
    public static class_9331<class_9304> composant(class_1799 pile) {
        return pile.method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633;
    }

    public static class_9304 method_57531(class_1799 pile, Consumer<class_9304.class_9305> modif) {
        class_9331<class_9304> type = composant(pile);
        class_9304.class_9305 edition = new class_9304.class_9305(pile.method_57825(type, class_9304.field_49385));
        modif.accept(edition);
        class_9304 resultat = edition.method_57549();
        pile.method_57379(type, resultat);
        return resultat;
    }

    // Hôte : un enchantement du registre tiré au hasard (table d'enchantement, butin enchanté).
    public static class_6880<class_1887> auHasard(class_5819 alea) {
        List<class_2960> ids = new ArrayList<>(class_7923.ENCHANTEMENTS.method_10235());
        class_2960 id = ids.get(alea.method_43048(ids.size()));
        return class_7923.ENCHANTEMENTS.method_40264(class_5321.method_29179(class_7924.field_41265, id)).orElseThrow();
    }
}
