/*
 * Turns XP gains into job progress and drives the feedback around it. ajouterXp scales a gain by
 * prestige and the current golden-hour multiplier, adds it to the stored progression and levels up
 * as many times as the XP covers. It then hands off to monteeDeNiveau, or shows a compact
 * action-bar line. afficherBarre keeps one reusable bar per player whose text and fill follow the
 * same progression. Five static maps keyed by player UUID hold the bar state and the anti-spam
 * timestamp; tick hides bars past their deadline and deconnexion empties every map for a leaving
 * player.
 */
package fr.pelmeto.metiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/** Gain d'XP et montées de niveau des métiers : c'est ici que se déclenche tout le retour visuel. */
public final class Progression {

    /** Barre d'XP façon « boss bar », une par joueur. */
    private static final Map<UUID, class_3213> barres = new HashMap<>();
    /** Moment (en ticks serveur) à partir duquel chaque barre disparaît. */
    private static final Map<UUID, Integer> barreExpire = new HashMap<>();
    /** Dernier métier dont la barre a été affichée, et XP cumulée à afficher. */
    private static final Map<UUID, String> barreMetier = new HashMap<>();
    /**
     * Holds the running total shown as "+N" on the bar; it only keeps growing while barreExpire
     * still has an entry for the player and the job is unchanged.
     */
    private static final Map<UUID, Integer> barreCumul = new HashMap<>();
    /** Dernier message « niveau insuffisant » envoyé (anti-spam). */
    private static final Map<UUID, Integer> dernierMessage = new HashMap<>();

    /** Ajoute de l'XP dans un métier. Gère les montées de niveau multiples. */
    public static void ajouterXp(class_3222 joueur, Metier metier, int xp, boolean afficherBarreXp) {
        // Zero or negative gains stop here, before the player's name is stored or anything is
        // marked modified.
        if (xp <= 0) return;
        MetiersConfig cfg = MetiersMod.config;
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        profil.nom = joueur.method_7334().getName(); // mémorisé pour le classement
        DonneesJoueurs.Progression prog = profil.get(metier.id);
        // XP earned at the maximum level is dropped rather than banked, so gains never carry over
        // into a later prestige cycle.
        if (prog.niveau >= cfg.niveauMax) return; // métier au max : l'XP n'a plus d'intérêt

        // Bonus de prestige : +X % d'XP par prestige.
        if (prog.prestige > 0 && cfg.prestigeBonusXp > 0) {
            // Bonuses stack multiplicatively and each rounds separately: 10 XP at prestige 2 with
            // a 5 % bonus gives round(10 × 1.10) = 11, and a 1.5 golden-hour multiplier then gives
            // round(16.5) = 17.
            xp = (int) Math.round(xp * (1 + prog.prestige * cfg.prestigeBonusXp / 100.0));
        }

        // Heure dorée : ce métier a le boost du moment.
        double heureDoree = HeureDoree.multiplicateur(metier.id);
        // Multipliers at or below 1 are ignored, so a golden hour can raise a gain but never lower
        // it.
        if (heureDoree > 1.0) xp = (int) Math.round(xp * heureDoree);

        // The scaled value is what gets stored and what is later shown as "+N", so the player sees
        // the boosted amount.
        prog.xp += xp;
        int niveauAvant = prog.niveau;
        // Consumes the requirement of each level in turn: level 3 with 80 XP plus 50 is 130, and
        // with 100 needed that becomes level 4 with 30. If level 4 needs 120, the loop stops;
        // several levels can pass in one call.
        while (prog.niveau < cfg.niveauMax && prog.xp >= cfg.xpPourNiveauSuivant(prog.niveau)) {
            prog.xp -= cfg.xpPourNiveauSuivant(prog.niveau);
            prog.niveau++;
        }
        // Leftover XP is cleared once the cap is reached, so the bar and action bar never show XP
        // beyond the maximum.
        if (prog.niveau >= cfg.niveauMax) prog.xp = 0;
        // Flags the shared data as modified after every level or XP change, whether or not any
        // feedback follows.
        MetiersMod.donnees.marquerModifie();

        // The bar is drawn before the level-up handling, so it already shows the new level and
        // remaining XP.
        if (afficherBarreXp) afficherBarre(joueur, metier, prog, xp);

        // A level-up replaces the action-bar reminder; the celebration messages are sent instead.
        if (prog.niveau > niveauAvant) {
            monteeDeNiveau(joueur, metier, niveauAvant, prog.niveau);
        } else if (afficherBarreXp && cfg.afficherXpActionBar && !cfg.barreBoss) {
            // Rappel discret dans la barre d'action ; désactivé si la barre boss est utilisée.
            int requis = cfg.xpPourNiveauSuivant(prog.niveau);
            // The second argument true routes this reminder to the action bar, unlike the chat
            // messages elsewhere, which pass false.
            joueur.method_7353(
                    class_2561.method_43470("+" + xp + " XP ").method_27692(class_124.field_1060)
                            .method_10852(metier.titre())
                            .method_10852(class_2561.method_43470(" niv. " + prog.niveau + " ").method_27692(class_124.field_1080))
                            .method_10852(barre(prog.xp, requis))
                            .method_10852(class_2561.method_43470(" " + prog.xp + "/" + requis).method_27692(class_124.field_1080)),
                    true);
        }
    }

    /** Définit directement le niveau d'un métier (commande admin). `joueur` peut être hors-ligne/null. */
    public static void definirNiveau(class_3222 joueur, UUID uuid, String nomConnu, Metier metier, int niveau) {
        // Works from the UUID alone, so an offline player's stored profile can be edited; the live
        // player is only needed for the effects at the end.
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(uuid);
        if (nomConnu != null) profil.nom = nomConnu;
        DonneesJoueurs.Progression prog = profil.get(metier.id);
        // Clamps into 0..niveauMax: a request for 150 with a maximum of 100 stores 100, and -5
        // stores 0.
        niveau = Math.max(0, Math.min(niveau, MetiersMod.config.niveauMax));
        prog.niveau = niveau;
        // Leftover XP is cleared and the reward tier is recomputed from the new level, so lowering
        // a level also lowers the tier.
        prog.xp = 0;
        prog.palier = Recompenses.palierAtteint(metier.id, niveau); // recalcule le palier atteint
        MetiersMod.donnees.marquerModifie();
        // Skills and titles can only be reapplied to a connected player; an offline player gets
        // them on a later reapplication.
        if (joueur != null) {
            Competences.appliquer(joueur);
            Titres.maj(joueur);
        }
    }

    /** Fait passer un métier au prestige suivant. Renvoie null si ok, sinon la raison du refus. */
    public static String prestige(class_3222 joueur, Metier metier) {
        // The checks run in order: prestige disabled, prestige already at the maximum, then level
        // below the maximum. The first failure returns its message and nothing is changed.
        MetiersConfig cfg = MetiersMod.config;
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        DonneesJoueurs.Progression prog = profil.get(metier.id);
        if (cfg.prestigeMax <= 0) return "Le prestige est d\u00e9sactiv\u00e9 sur ce serveur.";
        if (prog.prestige >= cfg.prestigeMax)
            return metier.nom + " est d\u00e9j\u00e0 au prestige maximum (\u2605" + cfg.prestigeMax + ").";
        if (prog.niveau < cfg.niveauMax)
            return "Il faut \u00eatre niveau " + cfg.niveauMax + " en " + metier.nom + " pour faire un prestige.";

        // Level, XP and tier all restart at zero, and only the prestige counter grows; that
        // counter feeds the XP bonus in ajouterXp.
        prog.prestige++;
        prog.niveau = 0;
        prog.xp = 0;
        prog.palier = 0; // le nouveau cycle repart à zéro, comme le métier
        MetiersMod.donnees.marquerModifie();

        // Sends the timing first, then the subtitle and title packets.
        joueur.field_13987.method_14364(new class_5905(5, 60, 20));
        // The bonus shown is the total for the new count: with a 5 % bonus, prestige 3 reads "+15
        // %".
        joueur.field_13987.method_14364(new class_5903(
                class_2561.method_43470("+" + (cfg.prestigeBonusXp * prog.prestige) + " % d'XP, tout reste d\u00e9bloqu\u00e9")
                        .method_27692(class_124.field_1054)));
        joueur.field_13987.method_14364(new class_5904(
                class_2561.method_43470("\u2605 PRESTIGE " + prog.prestige + " \u2605")
                        .method_27695(class_124.field_1065, class_124.field_1067)));
        class_3218 monde = joueur.method_51469();
        monde.method_8396(null, joueur.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0f, 0.8f);
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14800, class_3419.field_15248, 1.0f, 1.0f);
        monde.method_14199(class_2398.field_11207, joueur.method_23317(), joueur.method_23318() + 1, joueur.method_23321(), 80, 0.6, 1.0, 0.6, 0.2);
        monde.method_14199(class_2398.field_11220, joueur.method_23317(), joueur.method_23318() + 1, joueur.method_23321(), 60, 0.5, 0.8, 0.5, 0.4);
        // The server-wide announcement is skipped when the player has no server reference.
        var serveur = joueur.method_5682();
        if (serveur != null) serveur.method_3760().method_43514(
                class_2561.method_43470("\u2605 ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470(joueur.method_7334().getName()).method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(" a atteint le prestige " + prog.prestige + " en ").method_27692(class_124.field_1065))
                        .method_10852(metier.titre())
                        .method_10852(class_2561.method_43470(" !").method_27692(class_124.field_1065)),
                false);

        // Le max de compétences peut monter grâce au prestige : l'annonce.
        StringBuilder monte = new StringBuilder();
        // Compares each skill's cap for one fewer total prestige with its cap for the current
        // profile, so only caps raised by this prestige are listed.
        for (MetiersConfig.Competence c : cfg.competences) {
            int avant = c.maxPourPrestiges(profil.totalPrestiges() - 1);
            int apres = c.maxPour(profil);
            // Only the four listed skill ids are announced, even if other skills' caps also rise.
            if (apres > avant && (c.id.equals("fortune") || c.id.equals("butin") || c.id.equals("minage") || c.id.equals("force"))) {
                if (monte.length() > 0) monte.append(", ");
                // Units beginning with "%" are normalised to " %", while other units are appended
                // as they are.
                monte.append(c.nom).append(" jusqu'\u00e0 +").append(Competences.format(apres * c.parPoint))
                        .append(c.unite.startsWith("%") ? " %" : c.unite);
            }
        }
        if (monte.length() > 0)
            joueur.method_7353(
                    class_2561.method_43470("\u2726 Le max de tes comp\u00e9tences augmente ! ")
                            .method_27692(class_124.field_1065)
                            .method_10852(class_2561.method_43470(monte + "\u2026 (touche K \u2192 Comp\u00e9tences)").method_27692(class_124.field_1054)),
                    false);

        // Reapplied after the reset so effects and titles match level 0 of the new cycle.
        Competences.appliquer(joueur);
        Titres.maj(joueur);
        return null;
    }

    /**
     * Handles every level gained in one ajouterXp call at once, so messages cover the whole range
     * niveauAvant to niveauApres rather than each step.
     */
    private static void monteeDeNiveau(class_3222 joueur, Metier metier, int niveauAvant, int niveauApres) {
        // One skill point per level gained: going from 4 to 7 reports 3 points, with the plural
        // form chosen when more than one.
        int pointsGagnes = niveauApres - niveauAvant;
        joueur.method_7353(
                class_2561.method_43470("\u2605 ").method_27692(class_124.field_1054)
                        .method_10852(metier.titre().method_27692(class_124.field_1067))
                        .method_10852(class_2561.method_43470(" niveau " + niveauApres + " !")
                                .method_27695(class_124.field_1054, class_124.field_1067)),
                false);
        joueur.method_7353(
                class_2561.method_43470("  +" + pointsGagnes + " point" + (pointsGagnes > 1 ? "s" : "")
                                + " de comp\u00e9tence").method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470(" \u2014 ouvre /metier pour les r\u00e9partir").method_27692(class_124.field_1080)),
                false);
        // Talents du métier : message dédié.
        if (!metier.talents.isEmpty()) {
            // Talent points are announced as the difference between the totals at the two levels
            // under the job's current prestige.
            int prestige = MetiersMod.donnees.profil(joueur.method_5667()).get(metier.id).prestige;
            joueur.method_7353(Talents.messageNiveau(metier, Talents.pointsPour(metier, prestige, niveauApres)
                    - Talents.pointsPour(metier, prestige, niveauAvant)), false);
        }

        // Célébration : titres, sons et particules.
        joueur.field_13987.method_14364(new class_5905(5, 45, 15));
        joueur.field_13987.method_14364(new class_5903(
                class_2561.method_43470("Niveau " + niveauApres + " !").method_27692(class_124.field_1054)));
        joueur.field_13987.method_14364(new class_5904(
                metier.titre().method_27692(class_124.field_1067)));
        class_3218 monde = joueur.method_51469();
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.9f, 1.0f);
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14917, class_3419.field_15248, 0.7f, 1.0f);
        monde.method_14199(class_2398.field_11220, joueur.method_23317(), joueur.method_23318() + 1, joueur.method_23321(), 50, 0.5, 0.8, 0.5, 0.35);
        monde.method_14199(class_2398.field_11248, joueur.method_23317(), joueur.method_23318() + 2, joueur.method_23321(), 30, 0.4, 0.4, 0.4, 0.15);

        // Ce qui vient de se débloquer.
        for (class_2561 unlock : Deblocages.nouveaux(metier, niveauAvant, niveauApres)) {
            joueur.method_7353(
                    class_2561.method_43470("  \u2714 D\u00e9bloqu\u00e9 : ").method_27692(class_124.field_1060).method_10852(unlock), false);
        }
        // Passes false for the last argument and lets Recompenses decide which reward tiers the
        // new level reaches.
        Recompenses.verifier(joueur, metier, false); // d'éventuels paliers de récompenses
        int tousLes = MetiersMod.config.annonceGlobaleTousLesXNiveaux;
        var serveur = joueur.method_5682();
        // Announces only when a multiple of tousLes is crossed: with 10, going from 9 to 11 gives
        // 1 > 0 and announces, while 10 to 11 gives 1 > 1 and does not. A value of 0 or less
        // disables it.
        if (tousLes > 0 && serveur != null && niveauApres / tousLes > niveauAvant / tousLes) {
            var msg = class_2561.method_43470("\u2605 ").method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470(joueur.method_7334().getName()).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" est pass\u00e9 ").method_27692(class_124.field_1054))
                    .method_10852(metier.titre())
                    .method_10852(class_2561.method_43470(" niveau " + niveauApres + " !").method_27692(class_124.field_1054));
            serveur.method_3760().method_43514(msg, false);
        }
        // Runs after rewards and before the capacity list, so the new level's effects are in place
        // when they are announced.
        Competences.appliquer(joueur); // les effets suivent directement le nouveau niveau
        Titres.maj(joueur);            // le titre du métier monte avec le niveau

        // Capacités spéciales atteintes avec ce niveau.
        for (MetiersConfig.Capacite cap : metier.capacites) {
            // The range is open below and closed above, (niveauAvant, niveauApres]. Each capacity is
            // announced exactly once, including when several levels are gained at once.
            if (cap.niveau > niveauAvant && cap.niveau <= niveauApres) {
                joueur.method_7353(
                        class_2561.method_43470("  \u2726 Nouvelle capacit\u00e9 : ").method_27692(class_124.field_1076)
                                .method_10852(class_2561.method_43470(cap.nom).method_27695(class_124.field_1068, class_124.field_1067))
                                .method_10852(class_2561.method_43470(" \u2014 " + cap.descriptionComplete()).method_27692(class_124.field_1080)),
                        false);
            }
        }

        // Niveau au max → prestige possible.
        if (niveauApres >= MetiersMod.config.niveauMax && MetiersMod.config.prestigeMax > 0)
            joueur.method_7353(
                    class_2561.method_43470("  \u2605 Niveau maximum ! Tu peux faire un prestige ("
                            + "/metier prestige " + metier.id + ").").method_27692(class_124.field_1065), false);
    }

    /** Couleur de barre la plus proche de la couleur choisie pour le métier. */
    private static class_1259.class_1260 couleurBarre(class_124 couleur) {
        // Several text colours share each bar colour; any colour not listed falls back to the
        // default.
        return switch (couleur) {
            case field_1075, field_1078, field_1062, field_1058 -> class_1259.class_1260.field_5780;
            case field_1065, field_1054 -> class_1259.class_1260.field_5782;
            case field_1060, field_1077 -> class_1259.class_1260.field_5785;
            case field_1061, field_1079 -> class_1259.class_1260.field_5784;
            case field_1076 -> class_1259.class_1260.field_5788;
            case field_1064 -> class_1259.class_1260.field_5783;
            default -> class_1259.class_1260.field_5786;
        };
    }

    /** Affiche la barre d'XP façon boss bar. */
    private static void afficherBarre(class_3222 joueur, Metier metier, DonneesJoueurs.Progression prog, int xpGagne) {
        // With barreBoss off, no bar or cumulative total is kept at all.
        if (!MetiersMod.config.barreBoss) return;
        int requis = MetiersMod.config.xpPourNiveauSuivant(prog.niveau);
        // At the maximum level the requirement is not shown, and the fill is forced full.
        boolean max = prog.niveau >= MetiersMod.config.niveauMax;
        class_5250 titre = metier.titre()
                .method_10852(class_2561.method_43470("  niv. " + prog.niveau).method_27692(class_124.field_1068));
        if (max)
            titre.method_10852(class_2561.method_43470("  (MAX)").method_27692(class_124.field_1076));
        else
            titre.method_10852(class_2561.method_43470("  " + prog.xp + " / " + requis + " XP").method_27692(class_124.field_1080));
        // XP cumulée : tant que la barre du même métier est affichée, les gains s'additionnent.
        UUID uuid = joueur.method_5667();
        int cumul = xpGagne;
        // The total keeps growing only while the previous bar is still pending expiry and belongs
        // to the same job; switching jobs or letting it expire restarts from this gain.
        if (barreExpire.containsKey(uuid) && metier.id.equals(barreMetier.get(uuid)))
            cumul += barreCumul.getOrDefault(uuid, 0);
        barreMetier.put(uuid, metier.id);
        barreCumul.put(uuid, cumul);
        titre.method_10852(class_2561.method_43470("  +" + cumul).method_27692(class_124.field_1060));
        // Heure dorée active pour ce métier : le multiplicateur est rappelé dans la barre.
        double boost = HeureDoree.multiplicateur(metier.id);
        if (boost > 1)
            titre.method_10852(class_2561.method_43470("  \u26a1\u00d7" + Competences.format(boost)).method_27692(class_124.field_1065));
        // One bar per player is created lazily and then reused; only its text, colour and fill
        // change.
        class_3213 barre = barres.computeIfAbsent(joueur.method_5667(),
                u -> new class_3213(class_2561.method_43473(), class_1259.class_1260.field_5786, class_1259.class_1261.field_5791));
        barre.method_5413(titre);
        barre.method_5416(couleurBarre(metier.couleur));
        // Fill is XP over requirement, clamped to 0..1: 30 of 120 gives 0.25.
        barre.method_5408(max ? 1f : Math.max(0f, Math.min(1f, (float) prog.xp / requis)));
        // Adds the player only if not already attached, so repeated gains do not add them twice.
        if (!barre.method_14092().contains(joueur)) barre.method_14088(joueur);
        barre.method_14091(true);
        // La barre reste ~3,5 s après le dernier gain d'XP.
        barreExpire.put(joueur.method_5667(), MetiersMod.ticks() + 70);
    }

    /** Appelé chaque tick : fait disparaître les barres d'XP expirées. */
    public static void tick(MinecraftServer serveur) {
        // Walks barreExpire with an explicit iterator so expired entries can be removed during the
        // loop.
        int ticks = MetiersMod.ticks();
        Iterator<Map.Entry<UUID, Integer>> it = barreExpire.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            // Entries whose deadline is still ahead are left untouched.
            if (ticks < e.getValue()) continue;
            // Menu ouvert : on repousse l'effacement de la barre.
            class_3222 joueur = serveur.method_3760().method_14602(e.getKey());
            // When this condition holds (which the existing comment reads as an open menu), the
            // deadline moves 40 ticks past now and the check repeats.
            if (joueur != null && joueur.field_7512 != joueur.field_7498) {
                e.setValue(ticks + 40);
                continue;
            }
            class_3213 barre = barres.get(e.getKey());
            // The bar object stays in barres for reuse; only its visibility is turned off, and the
            // expiry entry is dropped so the next gain starts a new total.
            if (barre != null) barre.method_14091(false);
            it.remove();
        }
    }

    /** Nettoyage de la barre quand un joueur quitte le serveur. */
    public static void deconnexion(class_3222 joueur) {
        // Clears the bar before dropping it, then removes the player from every per-player map so
        // no state is kept for offline players.
        class_3213 barre = barres.remove(joueur.method_5667());
        if (barre != null) barre.method_14094();
        barreExpire.remove(joueur.method_5667());
        barreMetier.remove(joueur.method_5667());
        barreCumul.remove(joueur.method_5667());
        dernierMessage.remove(joueur.method_5667());
    }

    /** Explique pourquoi l'action a été bloquée, avec un anti-spam d'1 s. */
    public static void messageBlocage(class_3222 joueur, Metier metier, int niveauRequis, class_2561 exigence) {
        Integer dernier = dernierMessage.get(joueur.method_5667());
        int ticks = MetiersMod.ticks();
        // Suppresses repeats within 20 ticks: a message at tick 100 blocks one at 115, while one
        // at 120 is sent and becomes the new reference.
        if (dernier != null && ticks - dernier < 20) return;
        dernierMessage.put(joueur.method_5667(), ticks);
        // Reads the stored level for the job, not a live value, for the "tu es niv." part.
        int actuel = MetiersMod.donnees.profil(joueur.method_5667()).niveau(metier.id);
        joueur.method_7353(
                class_2561.method_43470("\u2716 ").method_27692(class_124.field_1061)
                        .method_10852(metier.titre())
                        .method_10852(class_2561.method_43470(" niveau " + niveauRequis + " requis : ").method_27692(class_124.field_1061))
                        .method_10852(exigence.method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(" (tu es niv. " + actuel + ")").method_27692(class_124.field_1080)),
                true);
    }

    /** Barre de progression visuelle de 10 carrés : les pleins d'abord, puis les vides. */
    public static class_5250 barre(int xp, int requis) {
        int total = 10;
        // Rounds down and caps at 10: 45 of 100 gives floor(4.5) = 4 filled and 6 empty. A
        // requirement of zero or less shows a full bar.
        int pleins = requis <= 0 ? total : Math.min(total, (int) Math.floor((double) total * xp / requis));
        return class_2561.method_43470("\u25a0".repeat(pleins)).method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470("\u25a0".repeat(total - pleins)).method_27692(class_124.field_1063));
    }

    /**
     * Returns an immutable empty list.
     */
    static List<class_2561> vide() { return List.of(); }
}
