// Stand-in : Item de Minecraft 1.21.1 (class_1792), juste ce que le mod appelle.
package net.minecraft;

/**
 * Keeps only the stack size, durability, food flag and rarity from its settings, and any positive
 * durability forces a stack size of one.
 */
public class class_1792 {
    final int maxPile;
    final int degatsMax;
    final boolean nourriture;
    final class_1814 rarete;

    public class_1792(class_1793 reglages) {
        this.degatsMax = reglages.degatsMax;
        this.maxPile = degatsMax > 0 ? 1 : reglages.maxPile;
        this.nourriture = reglages.nourriture;
        this.rarete = reglages.rarete;
    }

    // Clé de traduction : item.<espace>.<chemin>.
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    // Utiliser l'objet en main : rien par défaut.
    public class_1271<class_1799> method_7836(class_1937 monde, class_1657 joueur, class_1268 main) {
        return new class_1271<>(class_1269.field_5811, joueur.method_5998(main));
    }

    public static class class_1793 {
        int maxPile = 64;
        public int degatsMax;
        public boolean nourriture;
        class_1814 rarete = class_1814.COMMUN;

        public class_1793 method_7889(int max) {
            maxPile = max;
            return this;
        }

        public class_1793 method_7894(class_1814 r) {
            rarete = r;
            return this;
        }
    }
}
