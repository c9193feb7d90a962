/*
 * Drives the mod's periodic capabilities and talents through the test host. Each test starts a
 * server with Banc.demarrer, connects Alice and sets her job levels and talents with /metier
 * commands, and shapes the world around her. It then advances time with Hote.tick and checks
 * effects, block ages, item damage or visible entities. Tick counts follow the periods the checks
 * run on: 20 for a second, 100 for five seconds, 1200 for a minute and 10 for the detector.
 */
package fr.pelmeto.metiers;

import static fr.pelmeto.metiers.Banc.objet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import hote.Hote;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1928;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2589;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Capacités et talents qui agissent au fil des ticks : chaque seconde, 5 secondes, minute, 10 ticks. */
class CapacitesTest {

    /**
     * Pairs with the Banc.demarrer call that opens every test; JUnit runs it even after a failed
     * assertion, so the next test's Banc.demarrer is not preceded by a server left running.
     */
    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /**
     * Looks up a block in the registry under the "minecraft" namespace, e.g. "water" becomes
     * minecraft:water; callers take method_9564 from it or cast it to the wheat block type.
     */
    private static class_2248 bloc(String chemin) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", chemin));
    }

    /** Un joueur op, ses niveaux de métier et ses talents, par les commandes. */
    private static class_3222 joueur(String... commandes) {
        // Permission level 2 is what the /metier admin commands need, as CommandesTest shows level
        // 1 refused. Commands run in the given order, so a talent command must come after the
        // level command that grants its points.
        class_3222 alice = Hote.connecter("Alice", true, 2);
        for (String c : commandes) Hote.serveur.executer(alice, c);
        return alice;
    }

    private static void tenir(class_3222 joueur, String objet) {
        // Puts a fresh one-item stack in equipment slot field_6173, replacing what was there, so
        // the next check sees the new tool.
        joueur.method_5673(class_1304.field_6173, new class_1799(objet(objet)));
    }

    @Test
    void chaqueSecondeLesEffetsSuiventLeNiveau() {
        Banc.demarrer();
        class_3222 alice = joueur("/metier admin niveau Alice mineur 25", "/metier admin niveau Alice pecheur 25",
                "/metier admin niveau Alice alchimiste 50");
        // Sous terre, dans le noir et dans l'eau, pioche en main, empoisonnée, sous Force.
        Hote.serveur.method_30002().method_8501(new class_2338(0, 30, 0), bloc("water").method_9564());
        // Moves Alice into the water block just placed at y 30, so the next one-second check finds
        // her underground and in water.
        alice.method_5814(0.5, 30, 0.5);
        tenir(alice, "diamond_pickaxe");
        // A 200-tick effect that the first check must remove (the assertFalse below), then a
        // 1000-tick effect that alchemist level 50 must lengthen.
        alice.method_6092(new class_1293(class_1294.field_5899, 200, 0, false, true, true));
        alice.method_6092(new class_1293(class_1294.field_5910, 1000, 0, false, true, true));
        // One second later, each of the four granted effects in the list must be present.
        Hote.tick(20);
        for (class_6880<class_1291> effet : List.of(class_1294.field_5925, class_1294.field_5917,
                class_1294.field_5923, class_1294.field_5900)) {
            assertTrue(alice.method_6059(effet));
        }
        assertFalse(alice.method_6059(class_1294.field_5899));
        // Potions prolongées de 40 % une seule fois.
        int force = alice.method_6112(class_1294.field_5910).method_5584();
        // 1000 ticks plus 40 % is 1400; ticks run after the extension before the value is read, so
        // the assertion accepts 1300 to 1400 rather than one exact number.
        assertTrue(force > 1300 && force <= 1400, "" + force);
        Hote.tick(20);
        // The next check must not extend again: the remaining time falls by exactly the 20 ticks
        // elapsed.
        assertEquals(force - 20, alice.method_6112(class_1294.field_5910).method_5584());

        // À la surface, un bâton en main : vision nocturne et hâte retirées.
        alice.method_5814(0.5, 64, 0.5);
        // Back at y 64 with a stick, the conditions for the first two granted effects no longer
        // hold and the next check removes them.
        tenir(alice, "stick");
        Hote.tick(20);
        assertFalse(alice.method_6059(class_1294.field_5925));
        assertFalse(alice.method_6059(class_1294.field_5917));

        // Reconnectée, la Force en cours n'est pas prolongée de nouveau.
        Hote.deconnecter(alice);
        // Reconnecting with no commands keeps the stored profile. Three seconds have passed since
        // force was read (20 + 20 + 20 ticks), so force - 60 proves the reconnection did not
        // extend the effect again.
        alice = joueur();
        Hote.tick(20);
        assertEquals(force - 60, alice.method_6112(class_1294.field_5910).method_5584());
    }

    /** Du blé d'âge 0 sur 13 × 7 × 13 autour du joueur ; rend la somme des âges. */
    private static int ble(class_3218 monde, boolean planter) {
        class_2302 ble = (class_2302) bloc("wheat");
        int total = 0;
        for (int x = -6; x <= 6; x++)
            for (int y = 61; y <= 67; y++)
                for (int z = -6; z <= 6; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    // Planting overwrites whatever stands at each of the 1183 positions, so the
                    // age total starts at 0 and a later total of 4 means four single growth steps.
                    if (planter) monde.method_8501(pos, ble.method_9564());
                    else total += ble.method_9829(monde.method_8320(pos));
                }
        return total;
    }

    @Test
    void lesCulturesPoussentEtLEquipementSeRepare() {
        Banc.demarrer();
        class_3222 alice = joueur("/metier admin niveau Alice fermier 50", "/metier admin niveau Alice forgeron 50",
                "/metier talents ajouter fermier pousse 30");
        class_3218 monde = Hote.serveur.method_30002();
        // With random ticks at 0, the game grows nothing by itself, so only the croissance
        // capability changes ages and the talent counter must not move.
        monde.method_8450().regler(class_1928.field_19399, 0);
        ble(monde, true);
        class_1799 pioche = new class_1799(objet("diamond_pickaxe"));
        // 100 damage on a diamond pickaxe, whose durability of 1561 is the base of the repair
        // figure below.
        pioche.method_7974(100);
        alice.method_5673(class_1304.field_6173, pioche);
        // Talents.poussesDonnees is a static counter, so the test compares against its value now
        // rather than against zero.
        int pousses = Talents.poussesDonnees;
        // Sans ticks aléatoires, seule « croissance » agit : 4 cultures d'un cran toutes les 5 secondes.
        Hote.tick(100);
        assertEquals(pousses, Talents.poussesDonnees);
        assertEquals(4, ble(monde, false));
        // Random ticks back on let the pousse talent act; one second is enough for the counter to
        // rise.
        monde.method_8450().regler(class_1928.field_19399, 3);
        Hote.tick(20);
        assertTrue(Talents.poussesDonnees > pousses);
        // Une minute : « reparation » rend 2 % de 1561, soit 31 points.
        Hote.tick(1080);
        assertEquals(100 - 31, pioche.method_7919());
    }

    @Test
    void leDetecteurMontreLesMineraisAuJoueurAccroupiSeulement() {
        Banc.demarrer();
        class_3222 alice = joueur("/metier admin niveau Alice mineur 50", "/metier talents ajouter mineur detecteur 3");
        // Bob has no detector talent, so the highlight must reach only Alice.
        class_3222 bob = Banc.joueur("Bob");
        class_3218 monde = Hote.serveur.method_30002();
        class_2338 minerai = new class_2338(3, 60, 0);
        monde.method_8501(minerai, bloc("diamond_ore").method_9564());
        tenir(alice, "iron_pickaxe");
        // Crouching is set directly on the field. The detector runs every 10 ticks, so each check
        // below follows one 10-tick step.
        alice.accroupi = true;
        Hote.tick(10);
        assertEquals(1, alice.field_13987.entitesVisibles.size());
        assertTrue(bob.field_13987.entitesVisibles.isEmpty());
        // With the ore replaced by stone, the next run must clear the highlight.
        monde.method_8501(minerai, bloc("stone").method_9564());
        Hote.tick(10);
        assertTrue(alice.field_13987.entitesVisibles.isEmpty());
        monde.method_8501(minerai, bloc("diamond_ore").method_9564());
        Hote.tick(10);
        // The ore is back and Alice has had one run to see it again; once she stops crouching, the
        // next run removes the highlight.
        alice.accroupi = false;
        Hote.tick(10);
        assertTrue(alice.field_13987.entitesVisibles.isEmpty());
    }

    @Test
    void leBrassageAccelereLesAlambicsProches() {
        Banc.demarrer();
        joueur("/metier admin niveau Alice alchimiste 50", "/metier talents ajouter alchimiste brassage 25");
        class_2338 pos = new class_2338(2, 64, 0);
        Hote.serveur.method_30002().method_8501(pos, bloc("brewing_stand").method_9564());
        class_2589 alambic = (class_2589) Hote.serveur.method_30002().blocEntite(pos);
        class_1799 eau = new class_1799(objet("potion"));
        eau.method_57379(class_9334.field_49651, class_1844.de("minecraft:water"));
        // Slot 0 holds a water potion and slot 3 nether wart, a valid recipe, so the stand starts
        // brewing at once.
        alambic.method_5447(0, eau);
        alambic.method_5447(3, new class_1799(objet("nether_wart")));
        // 400 ticks sans le talent ; à +50 %, moins de 300.
        Hote.tick(300);
        // After 300 ticks, short of the 400 a plain stand needs, slot 0 must no longer equal the
        // water potion, so the brew finished early.
        assertNotEquals(eau, alambic.method_5438(0));
    }
}
