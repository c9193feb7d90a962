/*
 * Exercises tier reward chests. A chest is delivered when an XP gain crosses a tier, and the next
 * login catches up tiers reached while the config had none. Opening is by right-click, one chest
 * or a whole stack, under a prestige bonus, in creative mode, and when a tier has left the config.
 * Tests that swap the rewards section go through recompenses, which keeps the original config text
 * in origine. The after-each hook writes that text back, reloads with MetiersMod.recharger and
 * stops Banc, so each test starts from the shipped config.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hote.Hote;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Les coffres de palier : livrés en montant de niveau ou à la connexion, ouverts d'un clic droit. */
class RecompensesTest {

    /** Un palier 2 du mineur sans hasard : bonus de prestige 50 %, un lot d'objet absent dans le pool. */
    private static final String ESSAI = "{\"bonus_quantite_pourcent_par_prestige\":50,\"metiers\":{\"mineur\":{\"2\":{"
            + "\"toujours\":[{\"item\":\"minecraft:coal\",\"min\":10},"
            + "{\"item\":\"minecraft:iron_axe\",\"enchantements\":{\"minecraft:efficiency\":3}}],"
            + "\"un_parmi\":[{\"item\":\"absent:rien\",\"min\":5},{\"item\":\"minecraft:diamond\",\"min\":2}],"
            + "\"xp_vanilla\":3}}}}";

    /**
     * Original config text, read at a test's first rewrite and null otherwise; being set is what
     * tells the after-each hook that a restore is needed.
     */
    private static String origine;
    private class_3222 alice;

    @AfterEach
    void arreter() throws IOException {
        if (origine != null) {
            Files.writeString(MetiersConfig.chemin(), origine);
            origine = null;
            // Reloading right after the write makes the in-memory config match the restored file
            // before the bench stops.
            MetiersMod.recharger(null);
        }
        Banc.arreter();
    }

    /** Remplace la section des récompenses de la config (null : la remet) et la recharge par commande. */
    private static void recompenses(class_3222 admin, String section) throws IOException {
        // Only the first call reads the file, so a later call in the same test, even with null,
        // starts from the untouched original rather than the essay section.
        if (origine == null) origine = Files.readString(MetiersConfig.chemin());
        JsonObject racine = JsonParser.parseString(origine).getAsJsonObject();
        // With null the original rewards section stays as it is, which restores it; the admin
        // reload command then makes the server read the written file.
        if (section != null) racine.add("recompenses_palier", JsonParser.parseString(section));
        Files.writeString(MetiersConfig.chemin(), racine.toString());
        Hote.serveur.executer(admin, "/metier admin recharger");
    }

    /** Monte le mineur du joueur jusqu'à ce niveau par l'XP ; rend ce qu'il tient (le coffre livré). */
    private static class_1799 monter(class_3222 joueur, int niveau) {
        // Setting level niveau−1 and then giving exactly the XP for the next level makes the
        // level-up come from an XP gain, the path that delivers chests; for niveau 10 this sets 9,
        // then adds xpPourNiveauSuivant(9).
        Hote.serveur.executer(joueur, "/metier admin niveau " + joueur.method_7334().getName() + " mineur " + (niveau - 1));
        Hote.serveur.executer(joueur, "/metier admin xp " + joueur.method_7334().getName() + " mineur "
                + MetiersMod.config.xpPourNiveauSuivant(niveau - 1));
        // Callers change this stack's count and later check it after using the item, so they rely
        // on it being the stack held in the inventory.
        return joueur.method_6047();
    }

    private static List<class_1799> piles(class_3222 joueur, String objet) {
        // Keeps non-empty main-inventory stacks whose registry id matches objet, given without
        // namespace as in "coal" or "coffre_recompense".
        return joueur.method_31548().field_7547.stream()
                .filter(p -> !p.method_7960() && class_7923.field_41178.method_10221(p.method_7909()).method_12832().equals(objet))
                .toList();
    }

    private static int nombre(class_3222 joueur, String objet) {
        // Sums the counts, so an item split over several slots counts once in total.
        return piles(joueur, objet).stream().mapToInt(class_1799::method_7947).sum();
    }

    /** Alice (op) sous la config d'essai, tenant n coffres du palier 2 du mineur. */
    private class_1799 coffresEssai(int n) throws IOException {
        Banc.demarrer();
        alice = Hote.connecter("Alice", true, 2);
        recompenses(alice, ESSAI);
        class_1799 coffre = monter(alice, 2);
        // Setting the count after delivery gives a stack of n identical tier-2, prestige-0 miner
        // chests.
        coffre.method_7939(n);
        return coffre;
    }

    @Test
    void unPalierAtteintDonneSonCoffreEtLaConnexionRattrapeCeuxQueLaConfigNAvaitPas() throws IOException {
        Banc.demarrer();
        alice = Hote.connecter("Alice", true, 2);
        String mineur = MetiersMod.config.metier("mineur").titre().getString();
        // Under the shipped config, level 10 is a miner tier, so a chest is delivered and stored
        // with metier, palier and prestige in its data.
        class_1799 coffre = monter(alice, 10);
        assertTrue(coffre.method_31574(Recompenses.COFFRE));
        class_2487 meta = coffre.method_57824(class_9334.field_49628).method_57461();
        assertEquals("mineur 10 0", meta.method_10558("metier") + " " + meta.method_10550("palier") + " " + meta.method_10550("prestige"));
        assertEquals("Coffre " + mineur + " — niv. 10", coffre.method_7964().getString());
        assertEquals(List.of("Récompense de palier", "Clic droit pour l'ouvrir !"),
                coffre.method_57824(class_9334.field_49632).lignes().stream().map(class_2561::getString).toList());
        assertTrue(Banc.recu(alice, "[chat]   ✦ Récompense : [Coffre " + mineur + " — niv. 10] — clic droit pour l'ouvrir !"));

        // Le bûcheron passe 10 et 20 quand la config n'a aucun palier ; ils arrivent à la connexion suivante.
        recompenses(alice, "{\"metiers\":{}}");
        Hote.serveur.executer(alice, "/metier admin niveau Alice bucheron 25");
        // The original config is back before logout, so at login tiers 10 and 20 are found reached
        // but not yet delivered.
        recompenses(alice, null);
        Hote.deconnecter(alice);
        class_3222 revenue = Hote.connecter("Alice", true, 2);
        String bucheron = MetiersMod.config.metier("bucheron").titre().getString();
        for (int palier : new int[]{10, 20}) {
            assertTrue(Banc.recu(revenue, "[chat] ✦ Récompense d'un palier déjà atteint : [Coffre " + bucheron + " — niv. " + palier + "]"));
        }
        // Le coffre du mineur déjà livré ne revient pas.
        assertEquals(2, nombre(revenue, "coffre_recompense"));
    }

    @Test
    void ouvrirLeCoffreDonneLesLotsEtLesNiveauxDitCeQuiEstSortiEtEnConsommeUn() throws IOException {
        Banc.demarrer();
        alice = Hote.connecter("Alice", true, 2);
        recompenses(alice, ESSAI);
        // Max level, then a confirmed prestige, gives prestige 1 at level 0, so the chest reached
        // below carries ★1.
        Hote.serveur.executer(alice, "/metier admin niveau Alice mineur " + MetiersMod.config.niveauMax);
        Hote.serveur.executer(alice, "/metier prestige mineur confirmer");
        class_1799 coffre = monter(alice, 2);
        // With two chests in hand, one use leaving one shows that a plain use consumes exactly
        // one.
        coffre.method_7939(2);
        alice.field_13974.utiliserObjet(class_1268.field_5808);

        assertEquals(1, coffre.method_7947());
        // Prestige 1 à 50 % : ×1,5 sur ce qui s'empile ; le seul lot présent du pool est tiré.
        assertEquals(15, nombre(alice, "coal"));
        // Diamond's min of 2 becomes 3 under the ×1.5 bonus.
        assertEquals(3, nombre(alice, "diamond"));
        assertEquals(1, nombre(alice, "iron_axe"));
        class_1799 hache = piles(alice, "iron_axe").get(0);
        var ench = hache.method_57824(class_9334.field_49633).method_57539().iterator().next();
        assertEquals("minecraft:efficiency 3", ench.getKey().method_40230().orElseThrow().method_29177() + " " + ench.getIntValue());
        // Alice's field_7520 rises from 0 to the section's xp_vanilla of 3, which the prestige
        // bonus leaves unscaled.
        assertEquals(3, alice.field_7520);
        assertTrue(alice.journal.stream().anyMatch(l -> l.startsWith("[chat] ✦ Coffre ") && l.contains("niv. 2 ★1 : 15 × [")
                && l.contains(", 3 × [") && l.endsWith(", +3 niveaux d'XP")));
    }

    @Test
    void leDernierCoffreEnMainDonneToutCeQueDitSaLigneEtDisparait() {
        Banc.demarrer();
        alice = Hote.connecter("Alice", true, 2);
        class_1799 coffre = monter(alice, 10);
        alice.field_13974.utiliserObjet(class_1268.field_5808);

        String ligne = alice.journal.stream().filter(l -> l.startsWith("[chat] ✦ Coffre ")).findFirst().orElseThrow();
        // Each lot in the chat line is an optional "N × " followed by a bracketed
        // item.minecraft.<id> key. A missing count stands for 1, and that count must equal what
        // the inventory holds of the item.
        Matcher lot = Pattern.compile("(?:(\\d+) × )?\\[item\\.minecraft\\.(\\w+)\\]").matcher(ligne);
        int lots = 0;
        for (; lot.find(); lots++) {
            assertEquals(lot.group(1) == null ? 1 : Integer.parseInt(lot.group(1)), nombre(alice, lot.group(2)), ligne);
        }
        // lots > 0 proves the pattern matched at least one lot, and the empty stack shows the last
        // chest in hand was used up.
        assertTrue(lots > 0 && coffre.method_7960(), ligne);
    }

    @Test
    void accroupiLaPileEntiereSOuvreSaufEnCreatifOuRienNEstConsomme() throws IOException {
        class_1799 coffre = coffresEssai(3);
        class_1799 reserve = coffre.method_7972();
        alice.accroupi = true;
        alice.field_13974.utiliserObjet(class_1268.field_5808);
        assertTrue(coffre.method_7960());
        // Crouched at prestige 0, the three chests all open: coal is 3 × 10 = 30 and XP is 3 × 3 =
        // 9.
        assertEquals(30, nombre(alice, "coal"));
        assertEquals(9, alice.field_7520);

        alice.creatif = true;
        // A copy taken before opening goes back into the selected slot, so the creative case again
        // starts from 3 chests.
        alice.method_31548().field_7547.set(alice.method_31548().field_7545, reserve);
        alice.field_13974.utiliserObjet(class_1268.field_5808);
        assertEquals(3, reserve.method_7947());
        // In creative the stack stays at 3, yet one chest's worth of XP is given: 9 + 3 = 12.
        assertEquals(12, alice.field_7520);
    }

    @Test
    void unCoffreDontLePalierAQuitteLaConfigEstRefuseEtGarde() throws IOException {
        class_1799 coffre = coffresEssai(3);
        // Restoring the original config removes the essay's miner tier 2, so the held chests match
        // no reward any more.
        recompenses(alice, null);
        alice.accroupi = true;
        alice.field_13974.utiliserObjet(class_1268.field_5808);
        // Although crouching would open the whole stack, all 3 remain and no XP is given.
        assertEquals(3, coffre.method_7947());
        assertEquals(0, alice.field_7520);
        // Refusé une fois, pas une fois par coffre de la pile.
        assertEquals(1, alice.journal.stream()
                .filter(l -> l.equals("[barre] Ce coffre ne correspond à aucune récompense de la config.")).count());
    }
}
