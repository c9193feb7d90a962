// Stand-in : PlayerInventory de Minecraft 1.21.1 (class_1661), juste ce que le mod appelle.
package net.minecraft;

// Le sac (36 cases, dont la barre 0..8), l'armure (pieds, jambes, torse, tête), la main secondaire.
public class class_1661 {
    public final class_1657 field_7546;
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;

    public class_1661(class_1657 joueur) {
        this.field_7546 = joueur;
    }

    // Range la pile : d'abord sur les piles pareilles (case choisie, main secondaire, sac), puis
    // dans les cases vides. Ce qui ne rentre pas reste dans la pile ; true si tout est rangé.
    public boolean method_7394(class_1799 pile) {
        if (pile.method_7960()) return false;
        completer(field_7547, field_7545, pile);
        completer(field_7544, 0, pile);
        for (int i = 0; i < field_7547.size(); i++) completer(field_7547, i, pile);
        for (int i = 0; i < field_7547.size() && !pile.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int n = Math.min(pile.method_7947(), pile.method_7914());
                field_7547.set(i, pile.method_46651(n));
                pile.method_7933(-n);
            }
        }
        return pile.method_7960();
    }

    private static void completer(class_2371<class_1799> cases, int i, class_1799 pile) {
        class_1799 c = cases.get(i);
        if (pile.method_7960() || c.method_7960() || !class_1799.memeObjet(c, pile)) return;
        int n = Math.min(pile.method_7947(), c.method_7914() - c.method_7947());
        if (n <= 0) return;
        c.method_7933(n);
        pile.method_7933(-n);
    }

    // Range la pile ; le reste tombe aux pieds du joueur.
    public void method_7398(class_1799 pile) {
        if (!method_7394(pile) && !pile.method_7960()) field_7546.method_7328(pile, false);
    }
}
