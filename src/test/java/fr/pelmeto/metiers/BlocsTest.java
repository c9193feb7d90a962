/*
 * Block states are written straight into the overworld, then broken or placed through the player's
 * interaction manager with left and right clicks. The tests check the job XP paid, blocked breaks,
 * and the abilities that act on breaking. Banc.regler changes a config file mid-test and reloads
 * the mod, and Banc.arreter restores it. XP is read as the current level's value only, and the
 * marks on player-placed blocks are checked in the world's metiers_data.json across a restart.
 * Each test starts its own server.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hote.Hote;
import net.minecraft.class_1294;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2421;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Casser et poser des blocs comme un joueur : XP des métiers, blocages, capacités, sources d'XP. */
class BlocsTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    private static class_3218 monde() {
        return Hote.serveur.method_30002();
    }

    private static class_2680 etat(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", id)).method_9564();
    }

    /**
     * Wheat with the given growth age; the tests treat 7 as mature and lower ages as unripe.
     */
    private static class_2680 ble(int age) {
        return ((class_2302) etat("wheat").method_26204()).method_9828(age);
    }

    private static void poser(int x, int y, int z, class_2680 etat) {
        monde().method_8501(new class_2338(x, y, z), etat);
    }

    private static String bloc(int x, int y, int z) {
        return class_7923.field_41175.method_10221(monde().method_8320(new class_2338(x, y, z)).method_26204()).method_12832();
    }

    /**
     * Replaces the stack in the selected hotbar slot, so it becomes the item used for clicks.
     */
    private static void tenir(class_3222 joueur, String id, int n) {
        class_1661 inv = joueur.method_31548();
        inv.field_7547.set(inv.field_7545, new class_1799(Banc.objet(id), n));
    }

    /**
     * Left-clicks the top face. The result tells whether the break went through or was refused.
     */
    private static boolean casser(class_3222 joueur, int x, int y, int z) {
        return joueur.field_13974.clicGauche(new class_2338(x, y, z), class_2350.field_11036);
    }

    /** Le monde a cet état en (x, y, z) ; le joueur le casse. */
    private static boolean casser(class_3222 joueur, int x, int y, int z, class_2680 etat) {
        poser(x, y, z, etat);
        return casser(joueur, x, y, z);
    }

    /** Clic droit sur le dessus du bloc (x, y, z) avec ce que le joueur tient. */
    private static boolean poserSur(class_3222 joueur, int x, int y, int z) {
        return joueur.field_13974.clicDroit(new class_3965(new class_243(x + 0.5, y + 1, z + 0.5),
                class_2350.field_11036, new class_2338(x, y, z), false));
    }

    /**
     * Unlike the cumulative xp() helpers elsewhere, this returns only the current level's
     * progress, so expected values assume no level-up or that the level was just set.
     */
    private static int xp(class_3222 joueur, String metier) {
        return MetiersMod.donnees.profil(joueur.method_5667()).get(metier).xp;
    }

    private static void niveau(class_3222 joueur, String metier, int n) {
        Hote.serveur.executer(null, "/metier admin niveau " + joueur.method_7334().getName() + " " + metier + " " + n);
    }

    @Test
    void lesReglesXpPaientChaqueMetierDansLOrdreEtFontAvancerLesQuetesDeCasse() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        // The quest counts coal ores only, so among stone, coal and log only the coal advances it;
        // it is inserted first to be the quest checked.
        DonneesJoueurs.Quete quete = Banc.quete("mineur", "casser", "#minecraft:coal_ores", 5);
        MetiersMod.donnees.profil(alice.method_5667()).quetes.add(0, quete);
        tenir(alice, "diamond_pickaxe", 1);
        assertTrue(casser(alice, 2, 64, 0, etat("stone")));
        assertTrue(casser(alice, 3, 64, 0, etat("coal_ore")));
        assertTrue(casser(alice, 4, 64, 0, etat("oak_log")));
        // Pierre 1, charbon 4 (#minecraft:coal_ores est avant #c:ores à 5), bûche 3 au bûcheron.
        assertEquals(5, xp(alice, "mineur"));
        assertEquals(3, xp(alice, "bucheron"));
        assertEquals(1, quete.progression);

        // Un motif placé avant tout : l'id exact de la pierre passe quand même devant lui.
        Banc.regler("metiers.json", r -> {
            JsonObject mineur = r.getAsJsonObject("metiers").getAsJsonObject("mineur");
            JsonObject blocs = new JsonObject();
            blocs.addProperty("minecraft:*stone", 9);
            mineur.getAsJsonObject("xp_blocs").entrySet().forEach(e -> blocs.add(e.getKey(), e.getValue()));
            mineur.add("xp_blocs", blocs);
        });
        casser(alice, 2, 64, 0, etat("stone"));
        casser(alice, 3, 64, 0, etat("cobblestone"));
        // 5 + 1 for the stone, which still matches its exact id first, + 9 for cobblestone through
        // the wildcard = 15.
        assertEquals(15, xp(alice, "mineur"));
    }

    @Test
    void lesCulturesNePaientQueMuresEtLaVerruePaieAussiLAlchimiste() {
        Banc.demarrer();
        class_3222 bob = Banc.joueur("Bob");
        // Un blé semé par le joueur n'est pas marqué posé : mûr, il paie.
        tenir(bob, "wheat_seeds", 1);
        // The seeds land on top of y 63, so the player-sown wheat is at y 64, where the mature
        // state is written next.
        assertTrue(poserSur(bob, 0, 63, 0));
        Hote.tick(1);
        casser(bob, 0, 64, 0, ble(7));
        assertEquals(3, xp(bob, "fermier"));
        // Blé 6, verrue 2, cacao 1 : rien ; verrue 3 et cacao 2 : payés.
        class_2680 verrue = etat("nether_wart"), cacao = etat("cocoa");
        casser(bob, 0, 64, 0, ble(6));
        // Wart at age 2 and cocoa at age 1 are below the ages that pay, so fermier stays at 3.
        casser(bob, 1, 64, 0, verrue.avec(class_2421.field_11306, 2));
        casser(bob, -1, 64, 0, cacao.avec(class_2282.field_10779, 1));
        assertEquals(3, xp(bob, "fermier"));
        casser(bob, 1, 64, 0, verrue.avec(class_2421.field_11306, 3));
        casser(bob, -1, 64, 0, cacao.avec(class_2282.field_10779, 2));
        // The paying wart and cocoa add 6 to fermier, and the wart also credits alchimiste 3.
        assertEquals(9, xp(bob, "fermier"));
        assertEquals(3, xp(bob, "alchimiste"));
    }

    @Test
    void unBlocageDonneFatigueEtMessageRefuseLaCasseEtSeLeveAuNiveau() {
        Banc.demarrer();
        class_3222 mia = Banc.joueur("Mia");
        tenir(mia, "diamond_pickaxe", 1);
        // Without mineur level 5 the break is refused: the ore stays, a status effect is applied,
        // and the level message is sent.
        assertFalse(casser(mia, 2, 64, 0, etat("iron_ore")));
        assertEquals("iron_ore", bloc(2, 64, 0));
        assertNotNull(mia.method_6112(class_1294.field_5901));
        assertTrue(Banc.recu(mia, "niveau 5 requis"));
        niveau(mia, "mineur", 5);
        // Once the level is reached, the same ore breaks without re-placing it, and the effect is
        // removed.
        assertTrue(casser(mia, 2, 64, 0));
        assertNull(mia.method_6112(class_1294.field_5901));
        // The break pays 6 on top of the freshly set level's empty progress.
        assertEquals(6, xp(mia, "mineur"));
    }

    @Test
    void creatifSpectateurEtOpsSelonLaConfigEchappentAuxBlocages() {
        Banc.demarrer();
        class_3222 crea = Banc.joueur("Crea");
        // The creative and spectator flags alone let these players break the blocked ore.
        crea.creatif = true;
        class_3222 spec = Banc.joueur("Spec");
        spec.spectateur = true;
        class_3222 op = Hote.connecter("Op", true, 2);
        for (int x = 2; x <= 4; x++) poser(x, 64, 0, etat("iron_ore"));
        assertTrue(casser(crea, 2, 64, 0));
        assertTrue(casser(spec, 3, 64, 0));
        // A permission-level-2 operator is still blocked until the config option is switched on
        // and reloaded.
        assertFalse(casser(op, 4, 64, 0));
        Banc.regler("metiers.json", r -> r.addProperty("ops_ignorent_blocages", true));
        assertTrue(casser(op, 4, 64, 0));
    }

    @Test
    void uneCasseQueAfterNaPasVueEstPayeeAuTickSuivantAuPourcentageDeZone() {
        Banc.demarrer();
        Banc.regler("metiers.json", r -> r.addProperty("xp_outils_de_zone_pourcentage", 50));
        class_3222 zoe = Banc.joueur("Zoe");
        tenir(zoe, "diamond_pickaxe", 1);
        poser(2, 64, 0, etat("coal_ore"));
        // casseDeZone breaks the coal without the AFTER hook seeing it, so no XP is paid yet.
        assertTrue(zoe.field_13974.casseDeZone(new class_2338(2, 64, 0)));
        assertTrue(casser(zoe, 3, 64, 0, etat("stone")));
        // Only the stone's 1 is paid at once.
        assertEquals(1, xp(zoe, "mineur"));
        Hote.tick(1);
        // Le charbon à 50 % (4 -> 2) ; la pierre, vue par AFTER, n'est pas payée deux fois.
        assertEquals(3, xp(zoe, "mineur"));
    }

    @Test
    void laDoubleRecolteSuitLeNiveauEtLaFortune() {
        Banc.demarrer();
        class_3222 bob = Banc.joueur("Bob");
        niveau(bob, "fermier", 50);
        // Adds 30 fortune competence points through the player's own command.
        Hote.serveur.executer(bob, "/metier competences ajouter fortune 30");
        // 0,8 % x 50 niveaux + 2 % x 30 points = 100 % : un exemplaire de plus à chaque fois.
        for (int x = -4; x <= 3; x++) casser(bob, x, 64, 0, ble(7));
        // Eight mature plants, from x = -4 to 3, leave 16 wheat and 16 seeds on the ground.
        assertEquals(16, Banc.auSol("wheat"));
        assertEquals(16, Banc.auSol("wheat_seeds"));
    }

    @Test
    void soliditeEpargneLOutilEtFonteFondLesMinerais() {
        Banc.demarrer();
        // Sets the value of the first ability in forgeron's list to 100 before the player is
        // created.
        Banc.regler("metiers.json", r -> r.getAsJsonObject("metiers").getAsJsonObject("forgeron")
                .getAsJsonArray("capacites").get(0).getAsJsonObject().addProperty("valeur", 100));
        class_3222 eve = Banc.joueur("Eve");
        niveau(eve, "forgeron", 10);
        niveau(eve, "mineur", 50);
        tenir(eve, "diamond_pickaxe", 1);
        class_1799 pioche = eve.method_6047();
        casser(eve, 2, 64, 0, etat("iron_ore"));
        // The pickaxe takes 1 damage on the break, with raw iron dropped. One tick later the
        // damage is back to 0 and the drops are ingots.
        assertEquals(1, pioche.method_7919());
        assertTrue(Banc.auSol("raw_iron") > 0);
        Hote.tick(1);
        assertEquals(0, pioche.method_7919());
        assertEquals(0, Banc.auSol("raw_iron"));
        assertTrue(Banc.auSol("iron_ingot") > 0);
    }

    @Test
    void unArbreNaturelTombeAvecSesFeuillesEtSaPousseSeReplante() {
        Banc.demarrer();
        class_3222 leo = Banc.joueur("Leo");
        niveau(leo, "bucheron", 50);
        // The replantation talent gets 25 points, and bucheron 50 unlocks felling.
        Hote.serveur.executer(leo, "/metier talents ajouter bucheron replantation 25");
        tenir(leo, "diamond_axe", 1);
        // Un chêne naturel : tronc de y 64 à 68 sur de la terre, feuilles autour du haut.
        poser(5, 63, 5, etat("dirt"));
        for (int y = 67; y <= 69; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) poser(5 + dx, y, 5 + dz, etat("oak_leaves"));
        // Logs run from y 64 to 68 and overwrite the leaves in the centre column at y 67 and 68.
        for (int y = 64; y <= 68; y++) poser(5, y, 5, etat("oak_log"));
        // Accroupi : seule la bûche du pied tombe ; sur de la terre, sa pousse est replantée.
        leo.accroupi = true;
        // Sneaking limits the break to the bottom log. The log above staying in place proves the
        // tree did not fall.
        casser(leo, 5, 64, 5);
        assertEquals("oak_log", bloc(5, 65, 5));
        Hote.tick(1);
        // The sapling appears a tick after the break, on the dirt placed at y 63.
        assertEquals("oak_sapling", bloc(5, 64, 5));
        leo.accroupi = false;
        casser(leo, 5, 65, 5);
        // Breaking the next log standing up fells the rest: every cell of the 3×3 column from y 65
        // to 69 must be air.
        for (int y = 65; y <= 69; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) assertEquals("air", bloc(5 + dx, y, 5 + dz));
    }

    @Test
    void laRecolteEnZoneALaHoueCueilleLesCulturesMuresAutour() {
        Banc.demarrer();
        class_3222 ana = Banc.joueur("Ana");
        niveau(ana, "fermier", 10);
        tenir(ana, "iron_hoe", 1);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) poser(x, 64, z, ble(7));
        // One corner is left unripe at age 3, to check that area harvest skips crops that are not
        // mature.
        poser(1, 64, 1, ble(3));
        ana.accroupi = true;
        // A sneaking break with the hoe harvests only the centre; a neighbour is still wheat.
        casser(ana, 0, 64, 0);
        assertEquals("wheat", bloc(1, 64, 0));
        ana.accroupi = false;
        // The centre is reset to mature and broken standing up, which harvests every mature crop
        // in the 3×3 area.
        casser(ana, 0, 64, 0, ble(7));
        int restes = 0;
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) if (!bloc(x, 64, z).equals("air")) restes++;
        assertEquals(1, restes);
        // The only block left is the unripe corner, still at age 3.
        assertEquals(ble(3), monde().method_8320(new class_2338(1, 64, 1)));
    }

    @Test
    void unBlocPoseNePaieRienEtSaMarqueEstSauveeParDimensionPuisLevee() throws Exception {
        Banc.demarrer();
        class_3222 ines = Banc.joueur("Ines");
        tenir(ines, "stone", 1);
        // Places the stone at (0, 64, 0) as the player, which marks it as placed.
        assertTrue(poserSur(ines, 0, 63, 0));
        Hote.tick(1);
        Path dossier = Banc.monde();
        // Stopping the server saves the marks to metiers_data.json in the world folder.
        Banc.arreter();
        JsonObject donnees = JsonParser.parseString(Files.readString(dossier.resolve("metiers_data.json"))).getAsJsonObject();
        // Marks are stored per dimension id as an array of packed block positions; here it holds
        // exactly the one stone.
        assertEquals("[" + new class_2338(0, 64, 0).method_10063() + "]",
                donnees.getAsJsonObject("blocs_poses").get("minecraft:overworld").toString());
        // Le même monde relancé, la pierre posée toujours là.
        Hote.demarrer(dossier);
        ines = Banc.joueur("Ines");
        tenir(ines, "diamond_pickaxe", 1);
        // Writing the same stone state over it keeps the mark, so breaking it pays 0.
        casser(ines, 0, 64, 0, etat("stone"));
        assertEquals(0, xp(ines, "mineur"));
        // Cassé, il perd sa marque : une pierre naturelle au même endroit paie.
        casser(ines, 0, 64, 0, etat("stone"));
        assertEquals(1, xp(ines, "mineur"));
    }

    @Test
    void lesEtageresPoseesPaientUneFoisParCaseDansLaLimiteHoraire() {
        Banc.demarrer();
        // Limits bookshelf payouts to 2 per hour for this test.
        Banc.regler("metiers_sources_xp.json", r -> r.getAsJsonObject("etageres").addProperty("max_par_heure", 2));
        class_3222 eli = Banc.joueur("Eli");
        tenir(eli, "bookshelf", 4);
        poserSur(eli, 0, 63, 0);
        Hote.tick(1);
        // Placing the first bookshelf pays 3 once a tick has passed.
        assertEquals(3, xp(eli, "enchanteur"));
        // Posée, elle ne paie rien cassée ; reposée à la même case, rien non plus.
        casser(eli, 0, 64, 0);
        poserSur(eli, 0, 63, 0);
        Hote.tick(1);
        assertEquals(3, xp(eli, "enchanteur"));
        // A new cell pays 3 more, the second of the two allowed this hour.
        poserSur(eli, 1, 63, 0);
        Hote.tick(1);
        // La troisième case payée dépasserait la limite de 2 par heure.
        poserSur(eli, -1, 63, 0);
        Hote.tick(1);
        // Still 6: the third cell placed at x = -1 went over the limit.
        assertEquals(6, xp(eli, "enchanteur"));
        // Une étagère naturelle cassée : 66 % de 3, soit 2.
        casser(eli, 3, 64, 3, etat("bookshelf"));
        // 66% of 3 rounds to 2, so the total goes from 6 to 8.
        assertEquals(8, xp(eli, "enchanteur"));
    }
}
