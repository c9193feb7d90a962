// Stand-in : EnchantmentScreenHandler de Minecraft 1.21.1 (class_1718), juste ce que le mod appelle.
package net.minecraft;

import hote.Inventaire;

// Case 0 : l'objet (usable et pas encore enchanté, ou un livre) ; case 1 : le lapis.
// Le bouton n (0..2) coûte n+1 niveaux et n+1 lapis, et pose un enchantement tiré au hasard,
// au niveau n+1 (borné par son maximum).
public class class_1718 extends class_1703 {
    private final Inventaire cases = new Inventaire(2, null);

    public class_1718(class_1657 joueur) {
        super(joueur);
        ajouterCase(new class_1735(cases, 0));
        ajouterCase(new class_1735(cases, 1));
    }

    public boolean method_7604(class_1657 joueur, int bouton) {
        if (bouton < 0 || bouton > 2) return false;
        int n = bouton + 1;
        class_1799 pile = cases.method_5438(0);
        class_1799 lapis = cases.method_5438(1);
        class_1792 livre = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "book"));
        boolean creatif = joueur.method_7337();
        if (pile.method_7960() || !(pile.method_7963() || pile.method_31574(livre))
                || !pile.method_57825(class_9334.field_49633, class_9304.field_49385).method_57543()) return false;
        if (!creatif && (!lapis.method_31574(class_1802.field_8759) || lapis.method_7947() < n || joueur.field_7520 < n)) return false;
        class_1799 resultat = pile.method_31574(livre) ? pile.copieVers(class_1802.field_8598, 1) : pile.method_7972();
        class_6880<class_1887> ench = class_1890.auHasard(joueur.method_59922());
        int niveau = Math.min(n, ench.comp_349().method_8183());
        class_1890.method_57531(resultat, m -> m.method_57547(ench, niveau));
        cases.method_5447(0, resultat);
        if (!creatif) {
            joueur.method_7316(-n);
            class_1799 reste = lapis.method_7972();
            reste.method_7939(lapis.method_7947() - n);
            cases.method_5447(1, reste.method_7960() ? class_1799.field_8037 : reste);
        }
        return true;
    }
}
