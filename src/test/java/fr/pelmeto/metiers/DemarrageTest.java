/*
 * Starts the mod through the test loader and checks one full startup: default config files
 * written, the brewing stand accessor applied, /metier answering a player and opening the client
 * screen, and the data file written on stop.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import fr.pelmeto.metiers.client.EcranMetiers;
import fr.pelmeto.metiers.mixin.BrewingStandAccessor;
import hote.Hote;
import net.minecraft.class_2338;
import net.minecraft.class_2589;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Le mod démarré par le chargeur : commandes, configs par défaut, mixins, sauvegarde. */
class DemarrageTest {

    @Test
    void leChargeurDemarreLeModAvecSesMixinsEtSesConfigs() {
        Banc.demarrer();
        assertTrue(Files.exists(Path.of("config/metiers.json")));
        assertTrue(Files.exists(Path.of("config/metiers_sources_xp.json")));
        // BrewingStandAccessor n'est implémenté que si Mixin l'a appliqué au support d'alchimie.
        assertInstanceOf(BrewingStandAccessor.class,
                new class_2589(Hote.serveur.method_30002(), new class_2338(0, 64, 0)));

        // Alice, connected through Banc.joueur, gets EcranMetiers from a bare /metier, unlike
        // Bob's text-only output in CommandesTest.
        class_3222 alice = Banc.joueur("Alice");
        Hote.serveur.executer(alice, "/metier voir Alice");
        assertTrue(Banc.recu(alice, "━━ Métiers de Alice ━━"));
        Hote.serveur.executer(alice, "/metier");
        assertInstanceOf(EcranMetiers.class, class_310.method_1551().field_1755);

        // No minute has passed, so the data file can only come from the save done on stop.
        Banc.arreter();
        assertTrue(Files.exists(Banc.monde().resolve("metiers_data.json")));
    }
}
