/*
 * Checks the JSON snapshot that Reseau.instantane builds for the jobs screen. After a farmer
 * prestige, the level shows 0, yet the listed double-harvest bonus is still computed from max
 * level. page picks a job's entry from the metiers array by id and fails with that id when none
 * matches.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import hote.Hote;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** L'instantané envoyé à l'écran Métiers. */
class ReseauTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    private static JsonObject page(class_3222 joueur, String metier) {
        for (var m : Reseau.instantane(joueur).getAsJsonArray("metiers")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(metier)) return m.getAsJsonObject();
        }
        throw new AssertionError(metier);
    }

    @Test
    void lesBonusApresUnPrestigeSuiventLeNiveauEffectif() {
        Banc.demarrer();
        class_3222 alice = Hote.connecter("Alice", true, 2);
        Metier fermier = MetiersMod.config.metier("fermier");
        Hote.serveur.executer(alice, "/metier admin niveau Alice fermier " + MetiersMod.config.niveauMax);
        Hote.serveur.executer(alice, "/metier prestige fermier confirmer");
        JsonObject page = page(alice, "fermier");
        assertTrue(page.get("niveau").getAsInt() == 0 && page.get("prestige").getAsInt() == 1);
        // The expected text is the per-level rate times niveauMax, formatted by
        // Competences.format; with 0 as the level the percentage would differ and the contains
        // check would fail.
        String attendu = "Double récolte : "
                + Competences.format(fermier.doubleRecolteParNiveau * MetiersMod.config.niveauMax) + " %";
        assertTrue(page.getAsJsonArray("bonus").toString().contains(attendu), page.get("bonus").toString());
    }
}
