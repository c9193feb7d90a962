/*
 * Checks what the mod keeps on disk. Player data is written each minute and on stop, then read
 * back when the same world restarts. An unreadable data file is set aside. /metier admin recharger
 * reloads the config and recreates a deleted one. lu reads a level straight from the saved JSON,
 * so the assertions look at the file rather than at memory.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hote.Hote;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Les données des joueurs d'un démarrage à l'autre, et la config rechargée à chaud. */
class DonneesTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /** Le niveau lu dans le fichier sauvegardé. */
    private static int lu(Path fichier, class_3222 joueur, String metier) throws Exception {
        // Follows joueurs, then the player's UUID as text, then metiers, then the job, down to
        // niveau; a missing step ends in an exception that fails the test.
        return JsonParser.parseString(Files.readString(fichier)).getAsJsonObject()
                .getAsJsonObject("joueurs").getAsJsonObject(joueur.method_5667().toString())
                .getAsJsonObject("metiers").getAsJsonObject(metier).get("niveau").getAsInt();
    }

    @Test
    void lesDonneesSurviventAuRedemarrageEtSontEcritesChaqueMinute() throws Exception {
        Banc.demarrer();
        Path monde = Banc.monde();
        Path fichier = monde.resolve("metiers_data.json");
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Hote.serveur.executer(alice, "/metier admin niveau Alice mineur 7");
        // Nothing is written before the first minute.
        assertFalse(Files.exists(fichier));
        // 1200 ticks is one minute, the save period.
        Hote.tick(1200);
        assertEquals(7, lu(fichier, alice, "mineur"));

        Hote.serveur.executer(alice, "/metier admin niveau Alice fermier 3");
        // Fermier 3 was set after the last periodic save, so finding it after the restart shows
        // that the stop wrote it.
        Banc.arreter();
        // Restarting on the same world directory and reconnecting Alice, even at level 0, reads
        // her profile back by UUID.
        Hote.demarrer(monde);
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(Hote.connecter("Alice", true, 0).method_5667());
        assertEquals(7, p.niveau("mineur"));
        assertEquals(3, p.niveau("fermier"));
    }

    @Test
    void unFichierIllisibleEstMisDeCote() throws Exception {
        Path monde = Files.createTempDirectory("monde");
        Files.writeString(monde.resolve("metiers_data.json"), "{\"joueurs\": [", StandardCharsets.UTF_8);
        // No Banc.demarrer here: the broken file must exist before the world loads, so the loader
        // and host are started by hand on the prepared directory.
        hote.chargeur.Chargeur.demarrer();
        Hote.demarrer(monde);
        // The broken content is kept unchanged under the .illisible name, and the mod starts with
        // no players.
        assertEquals("{\"joueurs\": [", Files.readString(monde.resolve("metiers_data.json.illisible")));
        assertTrue(MetiersMod.donnees.tous().isEmpty());
    }

    @Test
    void rechargerLitLaConfigModifieeEtRecreeUneConfigSupprimee() throws Exception {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Path chemin = MetiersConfig.chemin();
        JsonObject cfg = JsonParser.parseString(Files.readString(chemin)).getAsJsonObject();
        // Two edits: a new level cap, and a job with its talents removed.
        cfg.addProperty("niveau_max", 60);
        cfg.getAsJsonObject("metiers").getAsJsonObject("mineur").remove("talents");
        try {
            Files.writeString(chemin, cfg.toString());
            assertEquals(List.of("[chat] [Métiers] Config rechargée : 8 métier(s)."),
                    CommandesTest.taper(alice, "/metier admin recharger"));
            assertEquals(60, MetiersMod.config.niveauMax);
            // Un métier sans talents n'est plus proposé.
            assertFalse(Hote.serveur.suggestions(alice, "/metier talents ajouter ").contains("mineur"));
            assertTrue(Hote.serveur.suggestions(alice, "/metier talents ajouter ").contains("fermier"));
        } finally {
            // Deleting the file and reloading, in finally so it happens even on failure, recreates
            // the default config; the checks after it find the cap back at 50 and mineur talents
            // restored.
            Files.delete(chemin);
            Hote.serveur.executer(alice, "/metier admin recharger");
        }
        assertTrue(Files.exists(chemin));
        assertEquals(50, MetiersMod.config.niveauMax);
        assertFalse(MetiersMod.config.metier("mineur").talents.isEmpty());
    }
}
