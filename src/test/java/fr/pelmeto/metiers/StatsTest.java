package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Statistiques du jeu (pêche, reproduction, crafts) lues à la fin des ticks du serveur. */
class StatsTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /** XP totale gagnée dans un métier (niveaux passés compris). */
    static int xpTotale(class_3222 joueur, String metier) {
        DonneesJoueurs.Progression p = MetiersMod.donnees.profil(joueur.method_5667()).get(metier);
        int total = p.xp;
        for (int n = 0; n < p.niveau; n++) total += MetiersMod.config.xpPourNiveauSuivant(n);
        return total;
    }

    private static void quete(class_3222 joueur, String metier, String type, String cible) {
        DonneesJoueurs.Quete q = Banc.quete(metier, type, cible, 1);
        q.recompense = 40;
        MetiersMod.donnees.profil(joueur.method_5667()).quetes.add(q);
    }

    @Test
    void lesStatsPaientLeurChangementEtFontAvancerLesQuetes() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        MetiersMod.donnees.profil(alice.method_5667()).quetes.clear();
        quete(alice, "pecheur", "pecher", null);
        quete(alice, "fermier", "reproduire", null);
        quete(alice, "forgeron", "crafter", "#minecraft:pickaxes");
        class_3442 stats = alice.method_14248();
        stats.incrementer(class_3468.field_15419, class_3468.field_15391, 2);
        stats.incrementer(class_3468.field_15419, class_3468.field_15410, 1);
        stats.incrementer(class_3468.field_15370, Banc.objet("iron_pickaxe"), 1);
        Hote.tick(20);
        // xp_actions peche 12 et reproduction 6, xp_crafts 10 pour la pioche en fer, plus 40 par quête.
        assertEquals(2 * 12 + 40, xpTotale(alice, "pecheur"));
        assertEquals(6 + 40, xpTotale(alice, "fermier"));
        assertEquals(10 + 40, xpTotale(alice, "forgeron"));
        assertEquals(3, alice.journal.stream().filter(l -> l.contains("Quête terminée")).count());
        assertTrue(Banc.recu(alice, "Toutes tes quêtes du jour sont finies"));

        // Sans nouveau changement, rien de plus ; sous la pluie la nuit, ×1,5 ×1,5.
        Hote.tick(20);
        assertEquals(64, xpTotale(alice, "pecheur"));
        Hote.serveur.method_30002().definirPluie(true);
        Hote.serveur.method_30002().definirHeure(14000);
        stats.incrementer(class_3468.field_15419, class_3468.field_15391, 1);
        Hote.tick(20);
        assertEquals(64 + 27, xpTotale(alice, "pecheur"));

        // Les prises faites hors ligne sont dans la base prise à la connexion : elles ne paient pas.
        Hote.deconnecter(alice);
        stats.incrementer(class_3468.field_15419, class_3468.field_15391, 5);
        alice = Banc.joueur("Alice");
        Hote.tick(20);
        assertEquals(64 + 27, xpTotale(alice, "pecheur"));
    }

    @Test
    void priseDoubleEtTresorsDonnentUnePriseEnPlus() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Hote.serveur.executer(alice, "/metier admin niveau Alice pecheur 50");
        Hote.serveur.executer(alice, "/metier talents ajouter pecheur tresors 40");
        alice.method_14248().incrementer(class_3468.field_15419, class_3468.field_15391, 100);
        Hote.tick(20);
        // 100 prises à 25 % de prise double et 20 % de trésor : ni l'une ni l'autre ne manque.
        int poissons = 0;
        for (class_1799 pile : alice.method_31548().field_7547) {
            for (String p : new String[]{"cod", "salmon", "tropical_fish", "pufferfish"}) {
                if (pile.method_31574(Banc.objet(p))) poissons += pile.method_7947();
            }
        }
        assertTrue(poissons > 0);
        assertTrue(Banc.recu(alice, "Trésor : "));
    }
}
