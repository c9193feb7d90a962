// Stand-in : AnvilScreenHandler de Minecraft 1.21.1 (class_1706), juste ce que le mod appelle.
package net.minecraft;

import hote.Inventaire;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

// Cases 0 et 1 : les entrées ; case 2 : le résultat. Réparation de deux objets pareils,
// ou ajout des enchantements d'un livre ; le coût (niveaux) est payé à la prise.
public class class_1706 extends class_1703 {
    private final Inventaire entrees = new Inventaire(2, this::method_24928);
    private final Inventaire sortie = new Inventaire(1, null);
    public int cout;

    public class_1706(class_1657 joueur) {
        super(joueur);
        ajouterCase(new class_1735(entrees, 0));
        ajouterCase(new class_1735(entrees, 1));
        ajouterCase(new class_1735(sortie, 0) {
            @Override
            public boolean method_7674(class_1657 j) {
                return (j.method_7337() || j.field_7520 >= cout) && cout > 0;
            }

            @Override
            public void method_7667(class_1657 j, class_1799 pile) {
                method_24923(j, pile);
            }
        });
    }

    public void method_24928() {
        class_1799 gauche = entrees.method_5438(0);
        class_1799 droite = entrees.method_5438(1);
        class_1799 resultat = class_1799.field_8037;
        int c = 0;
        if (!gauche.method_7960() && !droite.method_7960()) {
            resultat = gauche.method_7972();
            class_9304 livre = droite.method_57824(class_9334.field_49643);
            boolean reparation = droite.method_31574(gauche.method_7909()) && gauche.method_7963();
            if (reparation) {
                int max = gauche.method_7936();
                // Repair sums the two remaining durabilities without the 12% of maximum durability
                // that vanilla adds: max 100 with damage 60 and 70 leaves 40+30=70, so damage 30,
                // where vanilla would give 18.
                int reste = (max - gauche.method_7919()) + (max - droite.method_7919());
                resultat.method_7974(max - reste);
                // The 2 is added even when damage does not drop; vanilla adds it only when it
                // does.
                c += 2;
            }
            class_9304 apport = reparation ? droite.method_57824(class_9334.field_49633) : livre;
            if (!reparation && livre == null) {
                resultat = class_1799.field_8037;
            } else if (apport != null) {
                class_9331<class_9304> type = class_1890.composant(resultat);
                class_9304 actuels = resultat.method_57825(type, class_9304.field_49385);
                class_9304.class_9305 edition = new class_9304.class_9305(actuels);
                for (Object2IntMap.Entry<class_6880<class_1887>> e : apport.method_57539()) {
                    int avant = actuels.niveau(e.getKey());
                    int niveau = avant == e.getIntValue() ? avant + 1 : Math.max(avant, e.getIntValue());
                    niveau = Math.min(niveau, e.getKey().comp_349().method_8183());
                    edition.method_57547(e.getKey(), niveau);
                    c += niveau;
                }
                resultat.method_57379(type, edition.method_57549());
            }
            if (c == 0) resultat = class_1799.field_8037;
        }
        cout = c;
        sortie.method_5447(0, resultat);
    }

    // Prise du résultat : les niveaux sont payés, puis les entrées consommées.
    public void method_24923(class_1657 joueur, class_1799 pile) {
        if (!joueur.method_7337()) joueur.method_7316(-cout);
        entrees.method_5447(0, class_1799.field_8037);
        entrees.method_5447(1, class_1799.field_8037);
    }
}
