/*
 * Checks that a miner level-up driven by the admin xp command announces the talent points actually
 * earned, using the level-1-to-2 step where Talents.pointsPour adds none. Banc starts the bench in
 * the test and the after-each hook stops it.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Montées de niveau et ce qu'on en dit au joueur. */
class ProgressionTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    @Test
    void laMonteeDeNiveauAnnonceLesPointsDeTalentReellementGagnes() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Metier mineur = MetiersMod.config.metier("mineur");
        int gagnes = Talents.pointsPour(mineur, 0, 2) - Talents.pointsPour(mineur, 0, 1);
        // Le cas qui distingue : un niveau gagné sans point de talent.
        assertEquals(0, gagnes);
        Hote.serveur.executer(alice, "/metier admin niveau Alice mineur 1");
        // Granting exactly xpPourNiveauSuivant(1) on top of level 1 must land on level 2, which
        // the next assertion checks before the "+0" message is looked for.
        Hote.serveur.executer(alice, "/metier admin xp Alice mineur " + MetiersMod.config.xpPourNiveauSuivant(1));
        assertEquals(2, MetiersMod.donnees.profil(alice.method_5667()).niveau("mineur"));
        assertTrue(Banc.recu(alice, "+0 point de Mineur"));
    }
}
