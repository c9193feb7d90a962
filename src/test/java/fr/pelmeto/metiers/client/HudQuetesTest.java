/*
 * Checks the quests HUD on the host client. H toggles it and saves the choice in
 * config/metiers-client.json, which HudQuetes.charger reads back. The HUD follows quest progress
 * that the server sends in HudPayload, keeps its content when a payload is malformed, and counts
 * down to the next quest refresh between sends. decompte reads that countdown from the drawn texts
 * as seconds.
 */
package fr.pelmeto.metiers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fr.pelmeto.metiers.Banc;
import fr.pelmeto.metiers.DonneesJoueurs;
import fr.pelmeto.metiers.MetiersMod;
import fr.pelmeto.metiers.Reseau;
import hote.Hote;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Les quêtes à l'écran (touche H), reçues du serveur par HudPayload. */
class HudQuetesTest {

    private static final int H = 72;
    private final class_310 client = class_310.method_1551();

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    private List<String> hud() {
        return client.image(0, 0).textes();
    }

    /** Secondes du décompte « Nouvelles dans M min SS s ». */
    private int decompte() {
        Matcher m = Pattern.compile("Nouvelles dans (\\d+) min (\\d\\d) s").matcher(String.join("\n", hud()));
        assertTrue(m.find());
        // Minutes × 60 plus seconds, so "Nouvelles dans 19 min 59 s" gives 1199.
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }

    @Test
    void hBasculeLeHudEtLeChoixEnregistreEstReluAuDemarrage() throws Exception {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        Hote.tick(10);
        assertTrue(hud().contains("✉ Quêtes du jour"));
        Path fichier = Path.of("config/metiers-client.json");
        try {
            client.appuyer(H);
            client.tic();
            assertTrue(Banc.recu(alice, "[barre] Quêtes à l'écran : cachées"));
            assertTrue(hud().isEmpty());
            // The file holds just the toggled flag as a JSON object.
            assertEquals("{\"quetes_a_l_ecran\":false}", Files.readString(fichier));

            // Un nouveau démarrage : affiché par défaut, puis le choix relu comme au lancement du client.
            HudQuetes.visible = true;
            HudQuetes.charger();
            assertFalse(HudQuetes.visible);
        } finally {
            // Restores the shown state and deletes the file, so other tests start with the HUD on
            // and no saved choice.
            HudQuetes.visible = true;
            Files.deleteIfExists(fichier);
        }
    }

    @Test
    void leHudSuitLaQueteQuandElleAvanceEtDecompteLaReleveEntreDeuxEnvois() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        DonneesJoueurs.Quete q = Banc.quete("mineur", "casser", "minecraft:stone", 2);
        q.verbe = "Miner|blocs de pierre";
        q.recompense = 10;
        List<DonneesJoueurs.Quete> quetes = MetiersMod.donnees.profil(alice.method_5667()).quetes;
        quetes.clear();
        quetes.add(q);
        Hote.tick(10);
        assertTrue(hud().containsAll(List.of("✉ Quêtes du jour", "• Miner 2 blocs de pierre", "0/2")));

        // A malformed payload leaves the HUD showing the quest it had.
        ServerPlayNetworking.send(alice, new Reseau.HudPayload("{"));
        assertTrue(hud().contains("• Miner 2 blocs de pierre"));

        int avant = decompte();
        // Twenty client ticks with no new payload take one second off, so the client counts down
        // by itself.
        for (int i = 0; i < 20; i++) client.tic();
        assertEquals(avant - 1, decompte());

        // An iron pickaxe in the selected slot, then the calls at (0, 63, 0) and (1, 63, 0), move
        // the casser quest from 0/2 to 1/2 to done.
        alice.method_31548().field_7547.set(alice.method_31548().field_7545, new class_1799(Banc.objet("iron_pickaxe")));
        alice.field_13974.method_14266(new class_2338(0, 63, 0));
        Hote.tick(10);
        assertTrue(hud().contains("1/2"), hud().toString());
        alice.field_13974.method_14266(new class_2338(1, 63, 0));
        Hote.tick(10);
        // With its only quest done, the HUD shrinks to the single completion line.
        assertEquals(List.of("✔ Quêtes du jour terminées !"), hud());
    }
}
