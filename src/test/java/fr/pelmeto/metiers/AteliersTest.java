/*
 * The screen, slot, brewing-stand and fishing-bobber mixins are played through the host the way
 * the game calls them. Alice is recreated for each test, and each test reads back three things:
 * the XP credited per job, the progress of a single forced daily quest, and the refusal messages
 * sent to the player. XP is always compared cumulatively through xp(), so level-ups during a test
 * do not hide gains. Abilities and talents are set directly or through admin commands before the
 * action.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import hote.Hote;
import hote.Inventaire;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1718;
import net.minecraft.class_1719;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2589;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4862;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Les mixins des écrans, cases, alambic et flotteur, joués par l'hôte comme le jeu les joue. */
class AteliersTest {

    private class_3222 alice;

    @BeforeEach
    void demarrer() {
        Banc.demarrer();
        alice = Banc.joueur("Alice");
    }

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    static class_1799 pile(String id, int n) {
        return new class_1799(Banc.objet(id), n);
    }

    /**
     * Resolves an enchantment from the registry by minecraft id; orElseThrow makes an unknown id
     * fail the test immediately.
     */
    static class_6880<class_1887> ench(String id) {
        return class_7923.ENCHANTEMENTS.method_40264(class_5321.method_29179(class_7924.field_41265,
                class_2960.method_60655("minecraft", id))).orElseThrow();
    }

    /** XP cumulée d'un métier (niveaux passés compris). */
    static int xp(class_3222 j, String metier) {
        // The current level's progress plus the cost of every level already passed. For example,
        // level 1 with 3 XP gives 3 + 40 = 43 under a 40-XP first level.
        DonneesJoueurs.Progression p = MetiersMod.donnees.profil(j.method_5667()).get(metier);
        int total = p.xp;
        for (int n = 0; n < p.niveau; n++) total += MetiersMod.config.xpPourNiveauSuivant(n);
        return total;
    }

    /** Une seule quête du jour, de ce type, pour ce joueur. */
    static DonneesJoueurs.Quete quete(class_3222 j, String type) {
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(j.method_5667());
        // Replaces all of today's quests with one forgeron quest with objective 50. Stamping
        // jourQuetes with the current world day keeps this quest as today's list.
        DonneesJoueurs.Quete q = Banc.quete("forgeron", type, null, 50);
        p.quetes.clear();
        p.quetes.add(q);
        p.jourQuetes = Quetes.jour(Hote.serveur);
        return q;
    }

    static void niveau(class_3222 j, String metier, int n) {
        // A null source runs the command without a player, so the target does not need operator
        // rights.
        Hote.serveur.executer(null, "/metier admin niveau " + j.method_7334().getName() + " " + metier + " " + n);
    }

    @Test
    void lEnclumePaieReparationNiveauxAjoutesEtFusion() {
        DonneesJoueurs.Quete q = quete(alice, "enclume");
        // Gives 30 experience levels so that the anvil cost can be paid.
        alice.method_7316(30);
        class_1706 enclume = new class_1706(alice);
        for (int i = 0; i < 2; i++) {
            class_1799 pioche = pile("diamond_pickaxe", 1);
            // Both pickaxes are damaged, so combining them counts as a repair as well as an
            // enchantment merge.
            pioche.method_7974(1000);
            class_1890.method_57531(pioche, m -> m.method_57547(ench("efficiency"), 2));
            enclume.method_7611(i).poser(pioche);
        }
        // Slot 2 is the anvil output. A non-empty taken stack means the combination went through.
        assertFalse(enclume.prendre(alice, 2).method_7960());
        // 15 + réparation 10 + 8 par niveau ajouté (efficacité II + II = III) ; fusion : 10 + 6.
        assertEquals(33, xp(alice, "forgeron"));
        assertEquals(16, xp(alice, "enchanteur"));
        assertEquals(1, q.progression);
    }

    @Test
    void laForgeRefuseUnResultatBloqueEtPaieLaForge() {
        DonneesJoueurs.Quete q = quete(alice, "forger");
        class_4862 forge = new class_4862(alice);
        forge.method_7611(0).poser(pile("netherite_upgrade_smithing_template", 1));
        forge.method_7611(1).poser(pile("diamond_pickaxe", 1));
        forge.method_7611(2).poser(pile("netherite_ingot", 1));
        // An empty result means the netherite upgrade was blocked. The next line checks the
        // message that explains why.
        assertTrue(forge.prendre(alice, 3).method_7960());
        assertTrue(Banc.recu(alice, "Forgeron niveau 15 requis"));
        niveau(alice, "forgeron", 15);
        int avant = xp(alice, "forgeron");
        assertTrue(forge.prendre(alice, 3).method_31574(pile("netherite_pickaxe", 1).method_7909()));
        assertEquals(avant + 20, xp(alice, "forgeron"));
        assertEquals(1, q.progression);
    }

    @Test
    void laTableRefuseUnChoixTropHautEtPaieLeChoixReussi() {
        DonneesJoueurs.Quete q = quete(alice, "enchanter");
        alice.method_7316(30);
        class_1718 table = new class_1718(alice);
        table.method_7611(0).poser(pile("diamond_sword", 1));
        table.method_7611(1).poser(pile("lapis_lazuli", 10));
        // Choix n°3 : Enchanteur niveau 6 requis.
        assertFalse(table.method_7604(alice, 2));
        assertTrue(Banc.recu(alice, "choix n°3"));
        niveau(alice, "enchanteur", 10);
        int avant = xp(alice, "enchanteur");
        assertTrue(table.method_7604(alice, 1));
        // 15 × choix n°2 ; la capacité « Économe » rend 1 des 2 niveaux payés.
        assertEquals(avant + 30, xp(alice, "enchanteur"));
        // 30 levels minus the 2 paid for the second offer, plus 1 returned by the ability, leaves
        // 29.
        assertEquals(29, alice.field_7520);
        assertEquals(1, q.progression);
    }

    @Test
    void lAlambicPaieSonDernierUtilisateurEtRefuseLaPotionLongue() {
        class_3222 bob = Banc.joueur("Bob");
        DonneesJoueurs.Quete q = quete(bob, "brasser");
        class_3218 monde = Hote.serveur.method_30002();
        class_2338 pos = new class_2338(0, 64, 2);
        monde.method_8501(pos, class_2246.field_10333.method_9564());
        // Bob right-clicks after Alice, so he is the stand's last user and the only one paid.
        for (class_3222 j : new class_3222[] {alice, bob})
            j.field_13974.clicDroit(new class_3965(new class_243(0.5, 64.5, 2.5), class_2350.field_11036, pos, false));
        class_2589 alambic = (class_2589) monde.blocEntite(pos);
        for (int i = 0; i < 3; i++) {
            class_1799 fiole = pile("potion", 1);
            fiole.method_57379(class_9334.field_49651, class_1844.de("minecraft:swiftness"));
            // Fills the three bottle slots with swiftness potions; slot 3 gets redstone as the
            // ingredient.
            alambic.method_5447(i, fiole);
        }
        alambic.method_5447(3, pile("redstone", 1));
        // 401 ticks lets the brew finish before XP is read.
        Hote.tick(401);
        // 3 fioles : 8 chacune, plus 4 de bonus « potion longue », pour Bob seul.
        assertEquals(36, xp(bob, "alchimiste"));
        assertEquals(0, xp(alice, "alchimiste"));
        assertEquals(3, q.progression);
        class_1703 ecran = new class_1703(bob);
        ecran.ajouterCase(new class_1735(alambic, 0));
        // At 36 XP Bob is still below the level 4 needed, so taking the long potion from slot 0 of
        // a screen over the stand gives nothing.
        assertTrue(ecran.prendre(bob, 0).method_7960());
        assertTrue(Banc.recu(bob, "niveau 4 requis : potion longue"));
    }

    @Test
    void lEtabliRefuseUnCraftBloqueEtLeFourPaieLaFonte() {
        class_1703 etabli = new class_1703(alice);
        // A crafting result slot already holding a diamond pickaxe stands for a finished craft.
        // Taking it is blocked below forgeron level 5.
        etabli.ajouterCase(new class_1734(new Inventaire(1, null), 0)).poser(pile("diamond_pickaxe", 1));
        assertTrue(etabli.prendre(alice, 0).method_7960());
        assertTrue(Banc.recu(alice, "Forgeron niveau 5 requis"));
        class_1703 four = new class_1703(alice);
        four.ajouterCase(new class_1719(new Inventaire(1, null), 0)).poser(pile("iron_ingot", 10));
        // A furnace output slot hands over all 10 ingots, and the smelting pays forgeron 2 each,
        // which is 20 in total.
        assertEquals(10, four.prendre(alice, 0).method_7947());
        assertEquals(20, xp(alice, "forgeron"));
    }

    @Test
    void fonderieEtSurpuissanceDonnentLeurBonus() {
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(alice.method_5667());
        // Talent points are written straight into the profile as mutable maps, so no command or
        // level gate is involved.
        profil.talents.put("forgeron", new HashMap<>(Map.of("fonderie", 30)));
        profil.talents.put("enchanteur", new HashMap<>(Map.of("surpuissance", 40)));
        class_1703 four = new class_1703(alice);
        four.ajouterCase(new class_1719(new Inventaire(1, null), 0)).poser(pile("iron_ingot", 64));
        four.prendre(alice, 0);
        // 30 % par lingot : sur 64, au moins un bonus (sauf malchance de 0,7^64).
        assertTrue(Banc.recu(alice, "Fonderie : +"));
        // 1000 levels keep up to 150 one-lapis enchantments from running out of levels.
        alice.method_7316(1000);
        class_1718 table = new class_1718(alice);
        // Each pass refills the sword and lapis and takes the first offer, stopping as soon as the
        // bonus message appears.
        for (int i = 0; i < 150 && !Banc.recu(alice, "Surpuissance !"); i++) {
            table.method_7611(0).poser(pile("diamond_sword", 1));
            table.method_7611(1).poser(pile("lapis_lazuli", 1));
            assertTrue(table.method_7604(alice, 0));
        }
        assertTrue(Banc.recu(alice, "Surpuissance !"));
        class_9304 enchants = table.method_7611(0).method_7677().method_57824(class_9334.field_49633);
        // After the bonus, the last sword's first enchantment is at level 2.
        assertEquals(2, enchants.method_57539().iterator().next().getIntValue());
    }

    @Test
    void unTresorPechePaieSaValeur() {
        // Slot 0 holds the rod used to fish. Each catch is read from slot 1, which is cleared
        // before every cast.
        alice.method_31548().field_7547.set(0, pile("fishing_rod", 1));
        Map<String, Integer> tresors = Map.of("saddle", 40, "enchanted_book", 40,
                "nautilus_shell", 40, "name_tag", 25, "bow", 25, "fishing_rod", 25);
        for (int i = 0; i < 400 && !Banc.recu(alice, "Trésor repêché"); i++) {
            alice.method_31548().field_7547.set(1, class_1799.field_8037);
            int avant = xp(alice, "pecheur");
            alice.pecher();
            class_1799 prise = alice.method_31548().field_7547.get(1);
            String id = class_7923.field_41178.method_10221(prise.method_7909()).method_12832();
            // Canne et arc ne comptent qu'enchantés.
            boolean paye = prise.method_57826(class_9334.field_49633) || !id.equals("bow") && !id.equals("fishing_rod");
            // Each catch must pay exactly its listed value, and 0 for anything unlisted or for a
            // rod or bow without enchantments. The id is given as the failure message.
            assertEquals(paye ? tresors.getOrDefault(id, 0) : 0, xp(alice, "pecheur") - avant, id);
        }
        // 400 casts without a treasure would fail here rather than pass silently.
        assertTrue(Banc.recu(alice, "Trésor repêché"));
    }
}
