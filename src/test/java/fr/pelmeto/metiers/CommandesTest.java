/*
 * Runs /metier subcommands as a connected player or as the console, and checks the exact chat,
 * boss-bar and console lines they produce, plus the profile, attribute and team changes behind
 * them. taper is the shared entry point: it empties the player's journal, runs one line and
 * returns a copy of what was recorded, so each assertion sees only that line's output. Most tests
 * start with Banc.demarrer and an admin Alice, and every test ends with Banc.arreter. DonneesTest
 * reuses taper.
 */
package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import hote.Hote;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Chaque chemin de /metier tapé par un joueur (ou la console), et son erreur. */
class CommandesTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
    }

    /** Ce que le joueur reçoit pour cette ligne, dans l'ordre. */
    static List<String> taper(class_3222 joueur, String ligne) {
        // Clearing first keeps connection messages and earlier commands out of the result.
        joueur.journal.clear();
        Hote.serveur.executer(joueur, ligne);
        // Returns a copy, so later taper calls, which clear the journal, cannot change a list the
        // test still holds.
        return new ArrayList<>(joueur.journal);
    }

    static boolean contient(List<String> lignes, String morceau) {
        // Substring match on any line, for output whose line position is not fixed.
        return lignes.stream().anyMatch(l -> l.contains(morceau));
    }

    static class_3222 admin() {
        // Level 2 is the lowest level the admin commands accept, as
        // lesCommandesAdminSontRefuseesSousLeNiveau2 shows.
        return Hote.connecter("Alice", true, 2);
    }

    @Test
    void sansLeModMetierEcritLeProfilLesQuetesEtLAide() {
        Banc.demarrer();
        // Bob connects with false and level 0. Bare /metier then writes the profile, quests and
        // help as text and leaves no client screen open, unlike Alice in DemarrageTest, who gets
        // EcranMetiers.
        class_3222 bob = Hote.connecter("Bob", false, 0);
        List<String> l = taper(bob, "/metier");
        assertTrue(l.get(0).contains("━━ Métiers de Bob ━━"), l.toString());
        assertTrue(contient(l, "━━ Quêtes du jour ━━"));
        // The help line must come last, after the profile and quest blocks.
        assertTrue(l.get(l.size() - 1).contains(Reseau.aideSansMod().getString()));
        assertNull(class_310.method_1551().field_1755);
    }

    @Test
    void voirDonneChaqueMetierEtLesPointsDUnJoueurConnecte() {
        Banc.demarrer();
        class_3222 alice = admin();
        taper(alice, "/metier admin niveau Alice mineur " + MetiersMod.config.niveauMax);
        taper(alice, "/metier admin xp Alice fermier 10");
        // Lower-case "alice" still finds Alice, so the name lookup ignores case.
        List<String> l = taper(alice, "/metier voir alice");
        assertTrue(contient(l, "⛏ Mineur  niv. 50  (MAX)"), l.toString());
        // Fermier shows 10 of the 40 XP that level 0 needs, the first term of the XP series used
        // further down.
        assertTrue(contient(l, "❀ Fermier  niv. 0  ■■■■■■■■■■ 10/40 XP"));
        // The 50 points match the 50 mineur levels, one per level; the 4-level case below gives 4.
        assertTrue(contient(l, "Points de compétence disponibles : 50"));
        // Bob is not connected, so the lookup ends in a single error line.
        assertEquals(List.of("[chat] Aucun joueur trouvé : Bob"), taper(alice, "/metier voir Bob"));
    }

    @Test
    void deblocagesCocheSelonLeNiveauEtLaConsoleEstAuNiveau0() {
        Banc.demarrer();
        class_3222 alice = admin();
        taper(alice, "/metier admin niveau Alice mineur 10");
        List<String> l = taper(alice, "/metier deblocages");
        assertTrue(contient(l, "⛏ Mineur (tu es niveau 10)"), l.toString());
        // Unlocks at or below the current level get ✔ and higher ones get ✖, e.g. level 10 against
        // the Minage entries at 10 and 12.
        assertTrue(contient(l, "✔ niv. 10 Minage"));
        assertTrue(contient(l, "✖ niv. 12 Minage"));

        // Console output goes to System.out, so it is captured in a UTF-8 buffer that keeps the ⛏
        // and ✔ glyphs. The original stream is restored in finally even if the command throws.
        PrintStream avant = System.out;
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sortie, true, StandardCharsets.UTF_8));
        try {
            // A null player runs the command as the console, which is reported at level 0, so no
            // line may carry ✔.
            Hote.serveur.executer(null, "/metier deblocages");
        } finally {
            System.setOut(avant);
        }
        String console = sortie.toString(StandardCharsets.UTF_8);
        assertTrue(console.contains("⛏ Mineur (tu es niveau 0)"), console);
        assertFalse(console.contains("✔"));
    }

    @Test
    void lesQuetesSontTireesQuandLeJourChange() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        // Day 3 plus 1000 ticks. The next day starts 23000 ticks later, which is 1150 seconds at
        // 20 ticks a second, the 19 min 10 s expected below.
        Hote.serveur.method_30002().definirHeure(3 * 24000L + 1000);
        List<String> l = taper(alice, "/metier quetes");
        assertTrue(l.get(0).contains("✉ Nouvelles quêtes du jour"), l.toString());
        assertTrue(l.get(1).contains("━━ Quêtes du jour ━━  (nouvelles dans 19 min 10 s)"));
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(alice.method_5667());
        // The draw records day 3, which is why a second call on the same day draws nothing new.
        assertEquals(3, p.jourQuetes);
        assertEquals(MetiersMod.config.quetesParJour, p.quetes.size());
        DonneesJoueurs.Quete q = p.quetes.get(0);
        // Each quest line shows progress from 0 towards its objective, then its XP reward.
        assertTrue(l.get(2).contains("0/" + q.objectif + "  → +" + q.recompense + " XP"), l.get(2));
        // Le même jour, rien n'est retiré.
        assertFalse(contient(taper(alice, "/metier quetes"), "Nouvelles quêtes"));
        // Une même cible, cassée puis fabriquée, est nommée selon chaque type de quête.
        p.quetes.clear();
        // The same wheat target for a break quest and a craft quest: the first is named by its
        // block translation key, the second by its item key.
        p.quetes.add(Banc.quete("fermier", "casser", "minecraft:wheat", 2));
        p.quetes.add(Banc.quete("fermier", "crafter", "minecraft:wheat", 2));
        l = taper(alice, "/metier quetes");
        assertTrue(contient(l, "Faire 2 block.minecraft.wheat") && contient(l, "Faire 2 item.minecraft.wheat"), l.toString());
    }

    @Test
    void leClassementGeneralSuitLesNiveauxEtCeluiDUnMetierLePrestige() {
        Banc.demarrer();
        class_3222 alice = admin();
        class_3222 bob = Hote.connecter("Bob", true, 0);
        taper(alice, "/metier admin niveau Alice fermier 50");
        // Prestige at level 50 takes fermier back to level 0 and adds one star.
        taper(alice, "/metier prestige fermier confirmer");
        taper(alice, "/metier admin niveau Bob fermier 30");
        taper(alice, "/metier admin niveau Bob mineur 40");
        List<String> l = taper(bob, "/metier top");
        // The general ranking orders by total levels: Bob's 30 + 40 = 70 ranks first, and Alice
        // still totals 50 although her fermier level is now 0.
        assertEquals(List.of("[chat] ━━ Classement général ━━", "[chat] 1. Bob  total 70", "[chat] 2. Alice  total 50"), l);
        l = taper(bob, "/metier top Fermier");
        // Within one job, a prestige star ranks above plain levels, so Alice at ★1 level 0 comes
        // before Bob at level 30.
        assertEquals(List.of("[chat] ━━ Classement ❀ Fermier ━━", "[chat] 1. Alice  ★1 niv. 0", "[chat] 2. Bob  niv. 30"), l);
        assertEquals(List.of("[chat] Métier inconnu : xyz"), taper(bob, "/metier top xyz"));
    }

    @Test
    void lesPointsDeCompetenceSeDepensentEtSeRemboursentContreDesNiveaux() {
        Banc.demarrer();
        class_3222 alice = admin();
        // With nothing spent, the reset is refused with its own message.
        assertEquals(List.of("[chat] Tu n'as aucun point à récupérer."), taper(alice, "/metier competences reinitialiser"));
        taper(alice, "/metier admin niveau Alice mineur 4");
        assertTrue(taper(alice, "/metier competences").get(0).contains("━━ Compétences — 4 point(s) à répartir ━━"));
        float vie = alice.method_6063();
        double parPoint = MetiersMod.config.competence("vitalite").parPoint;
        taper(alice, "/metier competences ajouter vitalite 4");
        // Each vitalite point adds parPoint to max health, so four points add 4 * parPoint.
        assertEquals(vie + 4 * parPoint, alice.method_6063(), 1e-6);
        // All four points are spent, so a further add is refused.
        assertTrue(contient(taper(alice, "/metier competences ajouter vitalite"), "Tu n'as pas de point disponible"));
        // A talent add here lets the final check cover talent spending as well as skill points.
        taper(alice, "/metier talents ajouter mineur detecteur");

        int cout = MetiersMod.config.coutReinitialisation;
        // One vanilla XP level short of the cost: the reset is refused and the message names the
        // cost.
        alice.field_7520 = cout - 1;
        assertEquals(List.of("[chat] Il faut " + cout + " niveaux d'XP (barre verte) pour réinitialiser tes points."),
                taper(alice, "/metier competences reinitialiser"));
        // Two levels above the cost: the reset takes exactly the cost, leaving 2, and max health
        // returns to its value before the vitalite points.
        alice.field_7520 = cout + 2;
        assertTrue(contient(taper(alice, "/metier competences reinitialiser"), "réinitialisés"));
        assertEquals(2, alice.field_7520);
        assertEquals(vie, alice.method_6063(), 1e-6);
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(alice.method_5667());
        // Skill points and talent spending across all jobs must both be back to zero.
        assertEquals(0, p.pointsDepenses() + Talents.depensesTous(p));
    }

    @Test
    void lesTalentsSeDepensentDansLeurMetierAvecSesSuggestions() {
        Banc.demarrer();
        class_3222 alice = admin();
        List<String> metiers = new ArrayList<>();
        // Expected suggestions are the ids of jobs with at least one talent; both sides are
        // sorted, so suggestion order is not checked.
        for (Metier m : MetiersMod.config.metiers) if (!m.talents.isEmpty()) metiers.add(m.id);
        assertEquals(metiers.stream().sorted().toList(),
                Hote.serveur.suggestions(alice, "/metier talents ajouter ").stream().sorted().toList());
        assertEquals(List.of("detecteur"), Hote.serveur.suggestions(alice, "/metier talents ajouter mineur "));

        // At level 0 Alice has no mineur point, so the talent is refused with a hint to level up.
        assertEquals(List.of("[chat] Tu n'as pas de point de Mineur. Monte Mineur de niveau pour en gagner !"),
                taper(alice, "/metier talents ajouter mineur detecteur"));
        taper(alice, "/metier admin niveau Alice mineur 8");
        assertTrue(contient(taper(alice, "/metier talents"), "━━ Talents de ⛏ Mineur — 2 point(s) de Mineur à répartir ━━"));
        // Names match regardless of case. Asking for 5 ranks with 2 points places only 2 of 14,
        // and two ranks give +2 blocks, one per rank.
        assertEquals(List.of("[chat] Détecteur : 2/14 (+2 bloc(s) de rayon)"),
                taper(alice, "/metier talents ajouter Mineur Detecteur 5"));
    }

    @Test
    void leTitreChoisiSAfficheDansLePrefixeDEquipe() {
        Banc.demarrer();
        class_3222 alice = admin();
        // Alice's title is read from her entry in this team table, as the text prefix of that
        // entry.
        var table = Hote.serveur.method_3845();
        taper(alice, "/metier admin niveau Alice mineur 10");
        taper(alice, "/metier admin niveau Alice fermier 1");
        // Before any choice, the title comes from mineur level 10, at the Compagnon rank.
        assertEquals("[Compagnon Mineur] ", table.method_1164("Alice").prefixe().getString());
        assertEquals(List.of("[chat] Titre mis à jour."), taper(alice, "/metier titre fermier"));
        assertEquals("[Apprenti Fermier] ", table.method_1164("Alice").prefixe().getString());
        // "aucun" removes the title entirely, and Alice no longer has an entry.
        taper(alice, "/metier titre aucun");
        assertNull(table.method_1164("Alice"));
        assertEquals(List.of("[chat] Métier inconnu : xyz"), taper(alice, "/metier titre xyz"));
    }

    @Test
    void lePrestigeSExpliqueEtSeRefuseSousLeNiveauMax() {
        Banc.demarrer();
        class_3222 alice = admin();
        // 49 is one short of the level 50 that prestige requires.
        taper(alice, "/metier admin niveau Alice mineur 49");
        // Without "confirmer", the command only explains and prints the line to confirm.
        assertTrue(contient(taper(alice, "/metier prestige mineur"), "Pour confirmer : /metier prestige mineur confirmer"));
        assertEquals(List.of("[chat] Il faut être niveau 50 en Mineur pour faire un prestige."),
                taper(alice, "/metier prestige mineur confirmer"));
        // The raw level stays 49, so the refused confirmation changed nothing.
        assertEquals(49, MetiersMod.donnees.profil(alice.method_5667()).niveauBrut("mineur"));
        assertEquals(List.of("[chat] Métier inconnu : xyz"), taper(alice, "/metier prestige xyz"));
    }

    @Test
    void lesCommandesAdminSontRefuseesSousLeNiveau2() {
        Banc.demarrer();
        class_3222 bob = Hote.connecter("Bob", true, 1);
        // At permission level 1 the admin branch is not offered, so the answer is the
        // unknown-command error and the level stays 0.
        assertTrue(taper(bob, "/metier admin niveau Bob mineur 10").get(0).startsWith("[chat] Commande inconnue"));
        assertEquals(0, MetiersMod.donnees.profil(bob.method_5667()).niveau("mineur"));
    }

    @Test
    void adminNiveauEtXpFontMonterLeMetier() {
        Banc.demarrer();
        class_3222 alice = admin();
        // 99 is clamped to the maximum, 50.
        assertEquals(List.of("[chat] Alice : ≈ Pêcheur niveau 50"), taper(alice, "/metier admin niveau Alice pecheur 99"));
        // The value read by method_7292 equals chanceParNiveau for each of the 50 levels.
        assertEquals(MetiersMod.config.metier("pecheur").chanceParNiveau * 50, alice.method_7292(), 1e-6);
        // Level 50 also sets the top title, Grand Maître.
        assertEquals("[Grand Maître Pêcheur] ", Hote.serveur.method_3845().method_1164("Alice").prefixe().getString());
        assertEquals(List.of("[chat] Métier inconnu : xyz"), taper(alice, "/metier admin niveau Alice xyz 3"));

        // 40 + 55 + ... + 175 XP : dix niveaux de bûcheron d'un coup.
        int xp = 0;
        // The XP for levels 0 to 9, summed, is exactly what reaches level 10 with nothing left
        // over, hence 0 / 190 and 0 % on the bar.
        for (int n = 0; n < 10; n++) xp += MetiersMod.config.xpPourNiveauSuivant(n);
        List<String> l = taper(alice, "/metier admin xp Alice bucheron " + xp);
        // The first output is the boss bar, showing the gain and the 190 XP needed for level 11.
        assertEquals("[boss] ♣ Bûcheron  niv. 10  0 / 190 XP  +" + xp + " 0%", l.get(0));
        assertTrue(contient(l, "★ ♣ Bûcheron niveau 10 !"), l.toString());
        assertTrue(contient(l, "✔ Débloqué : "));
        assertTrue(contient(l, "✦ Récompense : "));
        assertEquals(10, MetiersMod.donnees.profil(alice.method_5667()).niveau("bucheron"));
    }

    @Test
    void adminQuetesTireDeNouvellesQuetes() {
        Banc.demarrer();
        class_3222 alice = admin();
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(alice.method_5667());
        p.quetes.clear();
        // The quest list was emptied first, so a full list afterwards proves the command drew a
        // new set.
        assertEquals(List.of("[chat] Nouvelles quêtes pour Alice"), taper(alice, "/metier admin quetes Alice"));
        assertEquals(MetiersMod.config.quetesParJour, p.quetes.size());
    }

    @Test
    void lHeureDoreeMultiplieLXpTantQuElleDure() {
        Banc.demarrer();
        class_3222 alice = admin();
        // A ×2 golden hour on mineur for 2 minutes opens a boss bar at 2:00 and 100 %, plus a chat
        // announcement.
        List<String> l = taper(alice, "/metier admin heuredoree mineur 2");
        assertTrue(contient(l, "[boss] ⚡ Heure dorée : XP ⛏ Mineur ×2  —  2:00 100%"), l.toString());
        assertTrue(contient(l, "[chat] ⚡ HEURE DORÉE ! L'XP ⛏ Mineur est ×2 pendant 2 minutes !"));
        taper(alice, "/metier admin xp Alice mineur 10");
        taper(alice, "/metier admin xp Alice fermier 10");
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(alice.method_5667());
        // 10 XP given in mineur counts 20 under ×2, while fermier, outside the golden hour, keeps
        // 10.
        assertEquals(20, p.get("mineur").xp);
        assertEquals(10, p.get("fermier").xp);
        // 2 × 1200 ticks is the full two minutes; the golden hour must then be over and its end
        // announced.
        Hote.tick(2 * 1200);
        assertFalse(HeureDoree.active());
        assertTrue(Banc.recu(alice, "L'Heure dorée ⛏ Mineur est terminée."));

        // TOUS starts one for every job. stop ends it and closes its boss bar, and a second stop
        // finds nothing running.
        taper(alice, "/metier admin heuredoree TOUS");
        assertTrue(contient(taper(alice, "/metier admin heuredoree stop"), "[boss fin] ⚡ Heure dorée"));
        assertEquals(List.of("[chat] Pas d'Heure dorée en cours."), taper(alice, "/metier admin heuredoree stop"));
        assertEquals(List.of("[chat] Métier inconnu : xyz"), taper(alice, "/metier admin heuredoree xyz"));
    }
}
