// Stand-in : SmithingScreenHandler de Minecraft 1.21.1 (class_4862), juste ce que le mod appelle.
package net.minecraft;

import hote.Inventaire;

import java.util.ArrayList;
import java.util.List;

// Cases 0 : modèle, 1 : objet, 2 : matériau, 3 : résultat (l'objet amélioré, qui garde ses composants).
public class class_4862 extends class_1703 {
    // Recettes d'amélioration, lues par hote.Objets.
    public record Amelioration(class_1792 modele, class_1792 base, class_1792 ajout, class_1792 resultat) {
    }

    public static final List<Amelioration> AMELIORATIONS = new ArrayList<>();

    private final Inventaire entrees = new Inventaire(3, this::calculer);
    private final Inventaire sortie = new Inventaire(1, null);

    public class_4862(class_1657 joueur) {
        super(joueur);
        for (int i = 0; i < 3; i++) ajouterCase(new class_1735(entrees, i));
        ajouterCase(new class_1735(sortie, 0) {
            @Override
            public boolean method_7674(class_1657 j) {
                // Unlike the game, which finds smithing recipes through the world's recipe
                // manager, this stub only matches entries added to AMELIORATIONS, checked in list
                // order, so the first match wins.
                return method_24927(j, !method_7677().method_7960());
            }

            @Override
            public void method_7667(class_1657 j, class_1799 pile) {
                method_24923(j, pile);
            }
        });
    }

    private Amelioration recette() {
        for (Amelioration a : AMELIORATIONS) {
            if (entrees.method_5438(0).method_31574(a.modele) && entrees.method_5438(1).method_31574(a.base)
                    && entrees.method_5438(2).method_31574(a.ajout)) return a;
        }
        return null;
    }

    private void calculer() {
        Amelioration a = recette();
        class_1799 resultat = class_1799.field_8037;
        if (a != null) {
            resultat = entrees.method_5438(1).copieVers(a.resultat, 1);
        }
        sortie.method_5447(0, resultat);
    }

    public boolean method_24927(class_1657 joueur, boolean present) {
        return present && recette() != null;
    }

    // Prise du résultat : une unité de chaque entrée est consommée.
    public void method_24923(class_1657 joueur, class_1799 pile) {
        for (int i = 0; i < 3; i++) {
            class_1799 p = entrees.method_5438(i).method_7972();
            p.method_7939(p.method_7947() - 1);
            entrees.method_5447(i, p.method_7960() ? class_1799.field_8037 : p);
        }
    }
}
