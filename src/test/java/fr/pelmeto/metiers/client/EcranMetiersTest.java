/*
 * Drives the jobs screen through the host's client and reads back the texts drawn by client.image.
 * Input is key presses, ticks, clicks at window coordinates and wheel scrolls.
 * aliceMineurMaxEcranOuvert sets up an op Alice with the miner at max level and the screen open.
 * cliquer clicks then redraws, so each click returns the new texts. Tests cover opening with no
 * listening server, the four tabs, spending and resetting points, title and two-click prestige,
 * and the 40-tick refresh.
 */
package fr.pelmeto.metiers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fr.pelmeto.metiers.Banc;
import fr.pelmeto.metiers.DonneesJoueurs;
import fr.pelmeto.metiers.MetiersMod;
import fr.pelmeto.metiers.Reseau;
import hote.Hote;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * L'écran Métiers (touche K) par le client de l'hôte : fenêtre 480 x 270, donc la boîte du menu en
 * (40, 10), 400 x 250 ; onglets à y 30..48 ; boutons du bas à y 232..250.
 */
class EcranMetiersTest {

    private static final int K = 75, ECHAP = 256;
    private final class_310 client = class_310.method_1551();

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /** Alice, opératrice, mineur niveau max, l'écran ouvert par K et dessiné une fois. */
    private class_3222 aliceMineurMaxEcranOuvert() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Hote.serveur.executer(alice, "/metier admin niveau Alice mineur " + MetiersMod.config.niveauMax);
        client.appuyer(K);
        client.tic();
        // The first frame is drawn before the test acts, and its texts are discarded.
        image();
        return alice;
    }

    private List<String> image() {
        return client.image(0, 0).textes();
    }

    private List<String> cliquer(int x, int y) {
        // Presses button 0 at window pixels; the menu box spans x 40..440 and y 10..260.
        client.cliquer(x, y, 0);
        return image();
    }

    private static DonneesJoueurs.Profil profil(class_3222 joueur) {
        return MetiersMod.donnees.profil(joueur.method_5667());
    }

    @Test
    void kDemandeLEcranAuServeurEtLeSignaleQuandLeServeurNeLEcoutePas() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        client.appuyer(K);
        client.tic();
        assertInstanceOf(EcranMetiers.class, client.field_1755);
        assertTrue(image().contains("✦ Métiers de Alice ✦"));

        // Escape closes the screen, so the second K press starts with nothing open.
        client.appuyer(ECHAP);
        // Removing the server receiver for ActionPayload leaves K's request unheard; the returned
        // Runnable puts it back in finally, so a failure here cannot leave later tests without it.
        Runnable remettre = ServerPlayNetworking.retirer(Reseau.ActionPayload.ID.comp_2242());
        try {
            client.appuyer(K);
            client.tic();
        } finally {
            remettre.run();
        }
        // With no listener the screen stays closed and the player is told on the action bar
        // instead.
        assertNull(client.field_1755);
        assertTrue(Banc.recu(alice, "[barre] Ce serveur n'a pas le mod Métiers."));
    }

    @Test
    void lesQuatreOngletsDessinentLInstantaneEtLaMoletteFaitDefilerChaqueColonne() {
        class_3222 alice = aliceMineurMaxEcranOuvert();
        assertTrue(image().containsAll(List.of("Mineur", "Bûcheron", "Alchimiste", "Ton titre : [Grand Maître Mineur]")));

        // (60, 60) falls on the miner in the left column, going by the detail it brings up.
        List<String> detail = cliquer(60, 60);
        assertTrue(detail.containsAll(List.of("⛏ Mineur  —  Niveau 50 (MAX)", "CE QUE ÇA DÉBLOQUE", "GAGNER DE L'XP",
                "❖ Niv. 10  Coffre de récompen…", "+1  block.minecraft.stone")), detail.toString());
        assertFalse(detail.contains("CAPACITÉS SPÉCIALES") || detail.contains("BONUS"));
        // Ten wheel steps at x 100 scroll only the left column, showing the capacities heading
        // while BONUS stays hidden; the same at x 300 scrolls the right column.
        for (int i = 0; i < 10; i++) client.defiler(100, 150, -1);
        List<String> gauche = image();
        assertTrue(gauche.contains("CAPACITÉS SPÉCIALES") && !gauche.contains("BONUS"), gauche.toString());
        for (int i = 0; i < 10; i++) client.defiler(300, 150, -1);
        assertTrue(image().containsAll(List.of("CAPACITÉS SPÉCIALES", "BONUS", "• +1 point de compétence à ch…")));

        // Within the tab row at y 30..48, x 191, 288 and 385 open the skills, quests and rankings
        // tabs, going by the texts each click brings.
        assertTrue(cliquer(191, 39).contains("★ Points à répartir : 50"));
        // (310, 55) switches to talents, where a max-level miner has 14 points to place.
        assertTrue(cliquer(310, 55).containsAll(List.of("❀ Talents de métier", "⛏ MINEUR  14 point(s) à mettre")));

        List<String> quetes = cliquer(288, 39);
        // Each quest in the profile must show 0 progress against its own objective.
        for (DonneesJoueurs.Quete q : profil(alice).quetes) assertTrue(quetes.contains("0 / " + q.objectif), quetes.toString());
        assertTrue(quetes.contains("Nouvelles quêtes dans 20 min 00 s"), quetes.toString());

        assertTrue(cliquer(385, 39).containsAll(List.of("★ Général (tota…", "1. Alice", "⛏ Mineur")));
    }

    @Test
    void lesBoutonsDeCompetencesEtDeTalentsDepensentPuisReinitialisent() {
        class_3222 alice = aliceMineurMaxEcranOuvert();
        cliquer(191, 39);
        // One skill point goes to force: the 50 available become 49, and force reads 1 of 25.
        List<String> force = cliquer(190, 85);
        assertEquals(1, profil(alice).points("force"));
        assertTrue(force.contains("1/25") && force.contains("★ Points à répartir : 49"), force.toString());

        cliquer(310, 55);
        // The click puts 5 points into the miner's detecteur talent, leaving 14 − 5 = 9.
        assertTrue(cliquer(215, 85).contains("⛏ MINEUR  9 point(s) à mettre"));
        assertEquals(5, (int) profil(alice).talents.get("mineur").get("detecteur"));

        int cout = MetiersMod.config.coutReinitialisation;
        // With too few vanilla levels, the reset button only states the cost and leaves the points
        // as they were.
        assertTrue(cliquer(200, 240).contains("Il faut " + cout + " niveaux d'XP (barre verte) pour réinitialiser tes points."));
        assertEquals(1, profil(alice).points("force"));
        alice.field_7520 = cout;
        // With exactly the cost in levels, the reset empties both maps and takes the levels: cout
        // → 0.
        cliquer(200, 240);
        assertTrue(profil(alice).competences.isEmpty() && profil(alice).talents.isEmpty());
        assertEquals(0, alice.field_7520);
    }

    @Test
    void lesBoutonsDuDetailChoisissentLeTitreEtFontLePrestigeEnDeuxClics() {
        class_3222 alice = aliceMineurMaxEcranOuvert();
        cliquer(60, 60);
        // (60, 240) shows the miner as the title, and (180, 240) sets it back to auto.
        List<String> titre = cliquer(60, 240);
        assertEquals("mineur", profil(alice).titre);
        assertTrue(titre.contains("✔ Titre affiché") && titre.contains("Titre mis à jour."), titre.toString());
        cliquer(180, 240);
        assertEquals("auto", profil(alice).titre);

        // The first prestige click only asks for confirmation; prestige stays 0 until a second
        // click at the same place.
        assertTrue(cliquer(300, 240).contains("Confirmer le prestige ?"));
        assertEquals(0, profil(alice).prestige("mineur"));
        List<String> apres = cliquer(300, 240);
        assertEquals(1, profil(alice).prestige("mineur"));
        assertTrue(apres.contains("★ Prestige réussi en Mineur !") && apres.contains("⛏ Mineur  —  Niveau 0  ★1"),
                apres.toString());
    }

    @Test
    void lEcranRedemandeLEtatToutesLes40TicksEtIgnoreUneChargeMalFormee() {
        class_3222 alice = aliceMineurMaxEcranOuvert();
        EcranMetiers ecran = (EcranMetiers) client.field_1755;
        Hote.serveur.executer(alice, "/metier admin niveau Alice bucheron 7");
        // For 39 ticks after the level change the screen still shows old data; on the 40th tick
        // the refreshed state is drawn.
        for (int i = 0; i < 39; i++) client.tic();
        assertFalse(image().contains("Niv. 7"));
        client.tic();
        assertTrue(image().contains("Niv. 7"));

        List<String> avant = image();
        // A malformed "{" payload, then a stat action from the client; neither replaces the screen
        // nor changes what it draws.
        ServerPlayNetworking.send(alice, new Reseau.DonneesPayload("{"));
        MetiersClient.envoyer("{\"action\":\"stat\"}");
        assertSame(ecran, client.field_1755);
        assertEquals(avant, image());
    }
}
