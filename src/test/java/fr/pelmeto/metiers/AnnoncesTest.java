/*
 * Each test starts a fresh server through Banc, then drives it tick by tick while reading what
 * players were sent. XP is granted with the admin command, and the tests check lines in a player's
 * journal for the XP boss bar, the Golden Hour broadcasts, the daily quest draw, and the
 * scoreboard team prefix used as a title. The Golden Hour test swaps the live config and puts it
 * back in a finally block. The @AfterEach method stops the server and restores any configs a test
 * changed.
 */
package fr.pelmeto.metiers;

import static fr.pelmeto.metiers.StatsTest.xpTotale;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Ce que les ticks du serveur montrent : barre d'XP, Heure dorée, quêtes du jour, titres. */
class AnnoncesTest {

    /**
     * Runs after every test, including failed ones, so the next test's Banc.demarrer starts from a
     * stopped server.
     */
    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /**
     * The command runs with the player as its source and targets the player by profile name, so it
     * goes through the same admin command path a real operator would use.
     */
    private static void xp(class_3222 joueur, String metier, int xp) {
        Hote.serveur.executer(joueur, "/metier admin xp " + joueur.method_7334().getName() + " " + metier + " " + xp);
    }

    @Test
    void laBarreDXpCumuleLesGainsPuisSeCache() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        xp(alice, "mineur", 5);
        Hote.tick(30);
        xp(alice, "mineur", 7);
        // Two gains 30 ticks apart land in one bar: 5 + 7 = 12 of the 40 needed at level 0, shown
        // as 30% with the cumulative +12.
        assertTrue(Banc.recu(alice, "[boss] ⛏ Mineur  niv. 0  12 / 40 XP  +12 30%"), alice.journal.toString());
        // The end line is absent after 69 more ticks and present after one more, so it arrives 70
        // ticks after the second gain, which is 100 ticks after the first.
        Hote.tick(69);
        assertFalse(Banc.recu(alice, "[boss fin]"));
        Hote.tick(1);
        assertTrue(Banc.recu(alice, "[boss fin]"));

        // Un menu ouvert repousse l'effacement ; le nouveau gain repart de zéro.
        alice.journal.clear();
        alice.field_7512 = new class_1703(alice);
        xp(alice, "mineur", 3);
        // The earlier bar has ended, so the shown gain restarts at +3, while progress keeps adding
        // up: 15 of 40 is 37.5%, printed as 38%.
        assertTrue(Banc.recu(alice, "+3 38%"));
        Hote.tick(100);
        assertFalse(Banc.recu(alice, "[boss fin]"));
        // Pointing field_7512 back at field_7498 stands for closing the menu; only then does the
        // 40-tick wait let the bar end.
        alice.field_7512 = alice.field_7498;
        Hote.tick(40);
        assertTrue(Banc.recu(alice, "[boss fin]"));

        alice.journal.clear();
        xp(alice, "mineur", 1);
        Hote.deconnecter(alice);
        // Disconnecting with a bar still shown sends its end line at once, with no tick in
        // between.
        assertTrue(Banc.recu(alice, "[boss fin]"));
    }

    @Test
    void lHeureDoreeDemarreSeuleMultiplieLXpEtSeTermine() {
        // The previous config is kept so that the finally block can put it back even if an
        // assertion fails.
        HeureDoree.Config avant = MetiersMod.config.heureDoree;
        HeureDoree.Config essai = new HeureDoree.Config();
        // All three durations are 1 minute, which is 1200 ticks. A 100% chance makes every Golden
        // Hour cover all jobs.
        essai.intervalleMinMinutes = essai.intervalleMaxMinutes = essai.dureeMinutes = 1;
        essai.chanceTousLesMetiers = 100;
        MetiersMod.config.heureDoree = essai;
        try {
            Banc.demarrer();
            class_3222 alice = Hote.connecter("Alice", true, 2);
            class_3222 bob = Banc.joueur("Bob");
            Hote.tick(1200);
            assertFalse(HeureDoree.active());
            // Golden Hour is still inactive after 1200 ticks and starts on tick 1201.
            Hote.tick(1);
            for (class_3222 j : new class_3222[]{alice, bob}) {
                assertTrue(Banc.recu(j, "HEURE DORÉE ! L'XP de TOUS les métiers est ×2 pendant 1 minute !"));
                assertTrue(Banc.recu(j, "[boss] ⚡ Heure dorée : XP de TOUS les métiers ×2  —  1:00 100%"));
            }
            xp(alice, "fermier", 10);
            // Golden Hour doubles the 10 granted XP to 20.
            assertEquals(20, xpTotale(alice, "fermier"));
            Hote.tick(1200);
            assertTrue(Banc.recu(bob, "L'Heure dorée de TOUS les métiers est terminée."));
            assertTrue(Banc.recu(bob, "[boss fin] ⚡ Heure dorée"));
            // The minimum and maximum intervals are both 1 minute, so the next start is exactly
            // 1200 ticks away.
            assertEquals(1200, HeureDoree.prochainDans());
        } finally {
            MetiersMod.config.heureDoree = avant;
        }
    }

    @Test
    void lesQuetesSontTireesAChaqueJourDuMonde() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(alice.method_5667());
        assertEquals(0, profil.jourQuetes);
        // Emptying the list means the size check below can only pass if the new day's draw
        // refilled it.
        profil.quetes.clear();
        // Le monde avance d'un tick avant la vérification : on est au jour 1.
        Hote.serveur.method_30002().definirHeure(24000);
        Hote.tick(20);
        assertEquals(1, profil.jourQuetes);
        assertEquals(MetiersMod.config.quetesParJour, profil.quetes.size());
        // The journal is never cleared in this test, so this count of 2 includes any announcement
        // made at connection.
        assertEquals(2, alice.journal.stream().filter(l -> l.contains("Nouvelles quêtes du jour")).count());
    }

    /**
     * Looks the player's scoreboard team up by name. No team means no title, so the method returns
     * null.
     */
    private static String prefixe(class_3222 joueur) {
        var equipe = Hote.serveur.method_3845().method_1164(joueur.method_7334().getName());
        return equipe == null ? null : equipe.prefixe().getString();
    }

    @Test
    void leTitreSuitLeMeilleurMetierOuLeChoix() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        assertEquals(null, prefixe(alice));
        Hote.serveur.executer(alice, "/metier admin niveau Alice mineur 24");
        // Level 24 plus exactly the XP needed for the next level carries the mineur job to the
        // rank shown as Expert.
        xp(alice, "mineur", MetiersMod.config.xpPourNiveauSuivant(24));
        assertEquals("[Expert Mineur] ", prefixe(alice));
        Hote.serveur.executer(alice, "/metier admin niveau Alice fermier 1");
        // An explicit choice overrides the best job, even though fermier is far below mineur.
        Hote.serveur.executer(alice, "/metier titre fermier");
        assertEquals("[Apprenti Fermier] ", prefixe(alice));

        // À la connexion, le titre reprend le profil tel qu'il est.
        Hote.deconnecter(alice);
        // Prestige is changed while Alice is offline, so the reconnected prefix can only come from
        // re-reading the profile.
        MetiersMod.donnees.profil(alice.method_5667()).get("fermier").prestige = 2;
        alice = Hote.connecter("Alice", true, 0);
        assertEquals("[★2 Grand Maître Fermier] ", prefixe(alice));
    }
}
