/*
 * Registers the "metier" command tree with Brigadier and carries out each subcommand against
 * player progress kept in MetiersMod.donnees and rules read from MetiersMod.config. The suggestion
 * providers rebuild their lists from MetiersMod.config on each request, so completions follow
 * whatever the config holds at that moment. Each leaf hands off to a private handler that either
 * calls Progression, Competences, Talents, Titres, Quetes or HeureDoree and relays the error
 * string they return, or prints a listing one line per entry. Handlers return 1 when the action
 * went through and 0 when it was refused, as the Brigadier command result. Nothing is reachable
 * until enregistrer has been given the dispatcher.
 */
package fr.pelmeto.metiers;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Holds only static members: the suggestion providers, the registration method and the handlers
 * that the registered nodes call.
 */
public final class Commandes {

    /**
     * Offers each configured job id; the list is rebuilt on every call rather than cached, so ids
     * added or removed in MetiersMod.config show up without registering the command again.
     */
    private static final SuggestionProvider<class_2168> METIERS = (ctx, b) -> {
        List<String> opt = new ArrayList<>();
        for (Metier m : MetiersMod.config.metiers) opt.add(m.id);
        return class_2172.method_9265(opt, b);
    };

    /**
     * Same as METIERS with the extra word "tous" first, which heureDoree turns into the "*" value
     * passed to HeureDoree.demarrer.
     */
    private static final SuggestionProvider<class_2168> METIERS_OU_TOUS = (ctx, b) -> {
        List<String> opt = new ArrayList<>();
        opt.add("tous");
        for (Metier m : MetiersMod.config.metiers) opt.add(m.id);
        return class_2172.method_9265(opt, b);
    };

    /**
     * Only jobs whose talents list is non-empty are offered, so the talents ajouter branch
     * suggests jobs that actually have something to spend on.
     */
    private static final SuggestionProvider<class_2168> METIERS_AVEC_TALENTS = (ctx, b) -> {
        List<String> opt = new ArrayList<>();
        for (Metier m : MetiersMod.config.metiers) if (!m.talents.isEmpty()) opt.add(m.id);
        return class_2172.method_9265(opt, b);
    };

    /**
     * Depends on the metier argument typed earlier in the same command, lowercased the same way
     * ajouterTalent does; an unknown job yields an empty suggestion list instead of an error.
     */
    private static final SuggestionProvider<class_2168> TALENTS = (ctx, b) -> {
        List<String> opt = new ArrayList<>();
        Metier m = MetiersMod.config.metier(StringArgumentType.getString(ctx, "metier").toLowerCase());
        if (m != null) for (MetiersConfig.Competence t : m.talents) opt.add(t.id);
        return class_2172.method_9265(opt, b);
    };

    /**
     * Competences are global rather than per job, so this list comes from
     * MetiersMod.config.competences directly.
     */
    private static final SuggestionProvider<class_2168> COMPETENCES = (ctx, b) -> {
        List<String> opt = new ArrayList<>();
        for (MetiersConfig.Competence c : MetiersMod.config.competences) opt.add(c.id);
        return class_2172.method_9265(opt, b);
    };

    /**
     * Builds one literal root "metier" whose bare form opens the menu for the calling player, with
     * branches voir, deblocages, prestige, titre, quetes, top, competences, talents and admin; the
     * admin branch is only offered when the source passes method_9259(2). Optional trailing
     * integers use Brigadier bounds (1 to 50 points, 1 to 600 minutes), so values outside them are
     * rejected before any handler runs.
     */
    public static void enregistrer(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("metier")
                .executes(ctx -> ouvrir(ctx.getSource(), ctx.getSource().method_9207()))
                .then(class_2170.method_9247("voir").then(class_2170.method_9244("joueur", class_2186.method_9305())
                        .executes(ctx -> afficher(ctx.getSource(), class_2186.method_9315(ctx, "joueur")))))
                .then(class_2170.method_9247("deblocages")
                        .executes(ctx -> deblocages(ctx.getSource())))
                .then(class_2170.method_9247("prestige").then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS)
                        .executes(ctx -> {
                            // Without the "confirmer" word this branch changes nothing: it only
                            // explains what a prestige keeps and gives, and prints the exact
                            // confirming command with the job id filled in.
                            Metier m = metier(ctx);
                            if (m == null) return 0;
                            ctx.getSource().method_9207();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("Le prestige remet " + m.nom
                                    + " au niveau 0, mais tu gardes tous ses déblocages, ses bonus et tes points, et tu gagnes +"
                                    + MetiersMod.config.prestigeBonusXp + " % d'XP dans ce métier. Le max de tes compétences augmente aussi"
                                    + " (Fortune, Butin, Force...). Pour confirmer : /metier prestige " + m.id + " confirmer")
                                    .method_27692(class_124.field_1065), false);
                            return 1;
                        })
                        .then(class_2170.method_9247("confirmer").executes(ctx -> {
                            // The confirmed form does the reset through Progression.prestige,
                            // which returns null when it succeeded or a message to show; that
                            // message decides both the feedback and the 1/0 result.
                            Metier m = metier(ctx);
                            if (m == null) return 0;
                            String err = Progression.prestige(ctx.getSource().method_9207(), m);
                            if (err != null) ctx.getSource().method_9213(class_2561.method_43470(err));
                            return err == null ? 1 : 0;
                        }))))
                .then(class_2170.method_9247("titre").then(class_2170.method_9244("choix", StringArgumentType.word()).suggests((ctx, b) -> {
                            // Besides the job ids, "auto" and "aucun" are offered; whatever is
                            // typed is lowercased before Titres.choisir, so "Auto" and "auto" are
                            // treated the same.
                            List<String> opt = new ArrayList<>(List.of("auto", "aucun"));
                            for (Metier m : MetiersMod.config.metiers) opt.add(m.id);
                            return class_2172.method_9265(opt, b);
                        })
                        .executes(ctx -> {
                            // The confirmation text is sent only when Titres.choisir returned
                            // null; otherwise its message is shown through method_9213 instead.
                            String err = Titres.choisir(ctx.getSource().method_9207(),
                                    StringArgumentType.getString(ctx, "choix").toLowerCase());
                            if (err != null) ctx.getSource().method_9213(class_2561.method_43470(err));
                            else ctx.getSource().method_9226(() -> class_2561.method_43470("Titre mis à jour.")
                                    .method_27692(class_124.field_1060), false);
                            return err == null ? 1 : 0;
                        })))
                .then(class_2170.method_9247("quetes")
                        .executes(ctx -> quetes(ctx.getSource(), ctx.getSource().method_9207())))
                .then(class_2170.method_9247("top")
                        .executes(ctx -> top(ctx.getSource(), null))
                        .then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS)
                                .executes(ctx -> top(ctx.getSource(), StringArgumentType.getString(ctx, "metier")))))
                .then(class_2170.method_9247("competences")
                        .executes(ctx -> competences(ctx.getSource(), ctx.getSource().method_9207()))
                        .then(class_2170.method_9247("ajouter")
                                .then(class_2170.method_9244("competence", StringArgumentType.word()).suggests(COMPETENCES)
                                        .executes(ctx -> ajouterPoints(ctx, 1))
                                        .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 50))
                                                .executes(ctx -> ajouterPoints(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "n"))))))
                        .then(class_2170.method_9247("reinitialiser").executes(ctx -> {
                            // Competences.reinitialiser carries out the reset and reports refusal
                            // as a string; there is no success message here, so any confirmation
                            // has to come from that method.
                            String err = Competences.reinitialiser(ctx.getSource().method_9207());
                            if (err != null) ctx.getSource().method_9213(class_2561.method_43470(err));
                            return err == null ? 1 : 0;
                        })))
                .then(class_2170.method_9247("talents")
                        .executes(ctx -> talents(ctx.getSource(), ctx.getSource().method_9207()))
                        .then(class_2170.method_9247("ajouter")
                                .then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS_AVEC_TALENTS)
                                        .then(class_2170.method_9244("talent", StringArgumentType.word()).suggests(TALENTS)
                                                .executes(ctx -> ajouterTalent(ctx, 1))
                                                .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 50))
                                                        .executes(ctx -> ajouterTalent(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "n"))))))))
                .then(class_2170.method_9247("admin").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9247("niveau").then(class_2170.method_9244("joueur", class_2186.method_9305())
                                .then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS)
                                        .then(class_2170.method_9244("valeur", IntegerArgumentType.integer(0))
                                                .executes(Commandes::adminNiveau)))))
                        .then(class_2170.method_9247("xp").then(class_2170.method_9244("joueur", class_2186.method_9305())
                                .then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS)
                                        .then(class_2170.method_9244("valeur", IntegerArgumentType.integer(1))
                                                .executes(Commandes::adminXp)))))
                        .then(class_2170.method_9247("quetes").then(class_2170.method_9244("joueur", class_2186.method_9305())
                                .executes(ctx -> {
                                    // Regenerates the target's quests for the day key computed
                                    // from the server via Quetes.jour, replacing the usual daily
                                    // cycle for that player only. Admin actions pass true as the
                                    // second argument of method_9226 where player listings pass
                                    // false.
                                    var target = class_2186.method_9315(ctx, "joueur");
                                    Quetes.generer(target, MetiersMod.donnees.profil(target.method_5667()),
                                            Quetes.jour(ctx.getSource().method_9211()));
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "Nouvelles quêtes pour " + target.method_7334().getName()), true);
                                    return 1;
                                })))
                        .then(class_2170.method_9247("heuredoree")
                                .then(class_2170.method_9247("stop").executes(ctx -> {
                                    // Stopping is refused when no Heure dorée is running, so
                                    // HeureDoree.terminer is only reached while one is active.
                                    if (!HeureDoree.active()) {
                                        ctx.getSource().method_9213(class_2561.method_43470("Pas d'Heure dorée en cours."));
                                        return 0;
                                    }
                                    HeureDoree.terminer(ctx.getSource().method_9211(), true);
                                    return 1;
                                }))
                                .then(class_2170.method_9244("metier", StringArgumentType.word()).suggests(METIERS_OU_TOUS)
                                        .executes(ctx -> heureDoree(ctx, MetiersMod.config.heureDoree.dureeMinutes))
                                        .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(1, 600))
                                                .executes(ctx -> heureDoree(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "minutes"))))))
                        .then(class_2170.method_9247("recharger").executes(ctx -> {
                            // The job count in the message is read after MetiersMod.recharger
                            // returns, so it reflects the freshly loaded config.
                            MetiersMod.recharger(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(() -> class_2561.method_43470("[Métiers] Config rechargée : "
                                    + MetiersMod.config.metiers.size() + " métier(s).")
                                    .method_27692(class_124.field_1060), true);
                            return 1;
                        }))));
    }

    /**
     * Shared by both heuredoree forms: minutes is the typed value or the config default, while the
     * multiplier always comes from config. Example: "/metier admin heuredoree tous 30" calls
     * demarrer with "*" and 30; "Mineur" would be passed as "mineur".
     */
    private static int heureDoree(CommandContext<class_2168> ctx, int minutes) {
        String metier = StringArgumentType.getString(ctx, "metier").toLowerCase();
        String err = HeureDoree.demarrer(ctx.getSource().method_9211(), metier.equals("tous") ? "*" : metier,
                minutes, MetiersMod.config.heureDoree.multiplicateur);
        if (err != null) { ctx.getSource().method_9213(class_2561.method_43470(err)); return 0; }
        return 1;
    }

    /**
     * Players with the client mod get everything through Reseau.envoyer; others get the chat
     * fallback, which is the voir listing, then the quest listing, then the help text from
     * Reseau.aideSansMod, in that order.
     */
    private static int ouvrir(class_2168 src, class_3222 p) {
        if (Reseau.aLeMod(p)) {
            Reseau.envoyer(p, true, null);
        } else {
            afficher(src, p);
            quetes(src, p);
            src.method_9226(Reseau::aideSansMod, false);
        }
        return 1;
    }

    /**
     * Shared by the voir subcommand and the chat fallback of the bare command; the source receives
     * the lines while cible is the player whose profile is read.
     */
    private static int afficher(class_2168 src, class_3222 cible) {
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(cible.method_5667());
        // Refreshes the stored name from the player's profile, so the name printed by top stays
        // current for anyone who has been shown here.
        prof.nom = cible.method_7334().getName();
        src.method_9226(() -> class_2561.method_43470("━━ Métiers de " + prof.nom + " ━━")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        for (Metier m : MetiersMod.config.metiers) {
            DonneesJoueurs.Progression p = prof.get(m.id);
            // Each line starts with the job title, then the prestige star only when prestige is
            // above 0: prestige 2 at level 15 gives "  ★2  niv. 15", prestige 0 gives just "  niv.
            // 15".
            class_5250 ligne = m.titre().method_10852(class_2561.method_43470(
                    (p.prestige > 0 ? "  ★" + p.prestige : "") + "  niv. " + p.niveau)
                    .method_27692(class_124.field_1068));

            // At or beyond niveauMax the bar is replaced by "(MAX)", so xpPourNiveauSuivant is
            // only asked for levels below the cap.
            if (p.niveau >= MetiersMod.config.niveauMax) {
                ligne.method_10852(class_2561.method_43470("  (MAX)").method_27692(class_124.field_1076));
            } else {
                // The bar and the counter share one target: with 40 XP and besoin 100 the line
                // ends in the bar from Progression.barre followed by " 40/100 XP".
                int besoin = MetiersMod.config.xpPourNiveauSuivant(p.niveau);
                ligne.method_10852(class_2561.method_43470("  ")).method_10852(Progression.barre(p.xp, besoin))
                        .method_10852(class_2561.method_43470(" " + p.xp + "/" + besoin + " XP").method_27692(class_124.field_1080));
            }
            src.method_9226(() -> ligne, false);
        }
        // Points are computed by Competences.pointsDisponibles from the whole profile, so one
        // total is shown after all jobs rather than one per job.
        int dispo = Competences.pointsDisponibles(prof);
        src.method_9226(() -> class_2561.method_43470("Points de compétence disponibles : " + dispo)
                .method_27692(class_124.field_1075), false);
        return 1;
    }

    /**
     * Usable from any source: when method_44023 yields null the profile stays null and the level
     * is taken as 0, so every entry shows as locked.
     */
    private static int deblocages(class_2168 src) {
        var p = src.method_44023();
        DonneesJoueurs.Profil prof = p == null ? null : MetiersMod.donnees.profil(p.method_5667());
        for (Metier m : MetiersMod.config.metiers) {
            List<Deblocages.Entree> liste = Deblocages.liste(m);
            // Jobs with no unlock entries are skipped entirely, header included.
            if (liste.isEmpty()) continue;
            int niveau = prof == null ? 0 : prof.niveau(m.id);
            src.method_9226(() -> m.titre().method_27692(class_124.field_1067)
                    .method_10852(class_2561.method_43470(" (tu es niveau " + niveau + ")").method_27692(class_124.field_1080)), false);
            for (Deblocages.Entree e : liste) {
                // An entry counts as reached when the level equals or exceeds its requirement:
                // level 10 against an entry at niv. 10 shows ✔, level 9 shows ✖.
                boolean ok = niveau >= e.niveau();
                class_5250 ligne = class_2561.method_43470(ok ? "  ✔ " : "  ✖ ")
                        .method_27692(ok ? class_124.field_1060 : class_124.field_1061);
                ligne.method_10852(class_2561.method_43470("niv. " + e.niveau() + " ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(e.categorie() + " : ").method_27692(class_124.field_1063))
                        .method_10852(e.nom().texte().method_27692(class_124.field_1068));
                src.method_9226(() -> ligne, false);
            }
        }
        return 1;
    }

    private static int quetes(class_2168 src, class_3222 p) {
        // Quetes.verifier runs before prof.quetes is read, so whatever it updates on the profile
        // is what gets listed.
        Quetes.verifier(p);
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(p.method_5667());
        // Ticks left until the next quest day, printed in minutes and seconds through duree.
        long restant = Quetes.ticksAvantNouveauJour(src.method_9211());
        src.method_9226(() -> class_2561.method_43470("━━ Quêtes du jour ━━")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470("  (nouvelles dans " + duree(restant) + ")").method_27692(class_124.field_1080)), false);
        for (DonneesJoueurs.Quete q : prof.quetes) {
            // A quest whose job is no longer in the config still prints, with its raw job id in
            // place of the title.
            var m = MetiersMod.config.metier(q.metier);
            class_5250 ligne = class_2561.method_43470(q.finie ? "✔ " : "• ")
                    .method_27692(q.finie ? class_124.field_1060 : class_124.field_1054)
                    .method_10852(Quetes.texte(q).method_27692(q.finie ? class_124.field_1080 : class_124.field_1068))
                    .method_10852(class_2561.method_43470("  " + q.progression + "/" + q.objectif).method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470("  → +" + q.recompense + " XP ").method_27692(class_124.field_1060))
                    .method_10852(m != null ? m.titre() : class_2561.method_43470(q.metier));
            src.method_9226(() -> ligne, false);
        }
        return 1;
    }

    /** Durée en ticks, au format « 4 min 32 s ». */
    public static String duree(long ticks) {
        // Twenty ticks make a second and integer division drops partial seconds: 5440 ticks gives
        // 272 s, printed "4 min 32 s"; 1319 ticks gives 65 s, printed "1 min 05 s" thanks to the
        // two-digit padding.
        long s = ticks / 20;
        return (s / 60) + " min " + String.format("%02d", s % 60) + " s";
    }

    private static int competences(class_2168 src, class_3222 p) {
        // Lists every configured competence with points spent, the player's cap from maxPour, the
        // effect text and the command to add a point, under a header showing the unspent total.
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(p.method_5667());
        src.method_9226(() -> class_2561.method_43470("━━ Compétences — " + Competences.pointsDisponibles(prof)
                        + " point(s) à répartir ━━")
                .method_27695(class_124.field_1075, class_124.field_1067), false);
        for (MetiersConfig.Competence c : MetiersMod.config.competences) {
            int pts = prof.points(c.id);
            class_5250 ligne = class_2561.method_43470(c.nom + " ").method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(pts + "/" + c.maxPour(prof) + " ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(Competences.effetTexte(c, prof)).method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470("  (/metier competences ajouter " + c.id + ")").method_27692(class_124.field_1063));
            src.method_9226(() -> ligne, false);
        }
        return 1;
    }

    private static int talents(class_2168 src, class_3222 p) {
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(p.method_5667());
        // Stays true only if every configured job has an empty talents list, in which case a
        // single explanatory line is printed instead of headers.
        boolean aucun = true;

        for (Metier m : MetiersMod.config.metiers) {
            if (m.talents.isEmpty()) continue;
            aucun = false;
            // Talent points are counted per job, so each header shows the spare points
            // Talents.dispo reports for that job alone.
            src.method_9226(() -> class_2561.method_43470("━━ Talents de ")
                    .method_27695(class_124.field_1060, class_124.field_1067)
                    .method_10852(m.titre())
                    .method_10852(class_2561.method_43470(" — " + Talents.dispo(prof, m) + " point(s) de " + m.nom + " à répartir ━━")
                            .method_27695(class_124.field_1060, class_124.field_1067)), false);

            for (MetiersConfig.Competence t : m.talents) {
                class_5250 ligne = class_2561.method_43470(t.nom + " ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(Talents.points(prof, m, t) + "/" + Talents.max(prof, m, t) + " ")
                                .method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(Talents.effetTexte(prof, m, t)).method_27692(class_124.field_1060))
                        .method_10852(class_2561.method_43470("  (/metier talents ajouter " + m.id + " " + t.id + ")")
                                .method_27692(class_124.field_1063));
                src.method_9226(() -> ligne, false);
            }
        }

        if (aucun) src.method_9226(() -> class_2561.method_43470("Aucun métier n'a de talents dans la config.")
                .method_27692(class_124.field_1080), false);
        return 1;
    }

    /**
     * Both ids are lowercased before Talents.depenser, which checks and spends up to n points (1
     * by default, at most 50 from the argument bound) and returns a message on refusal.
     */
    private static int ajouterTalent(CommandContext<class_2168> ctx, int n)
            throws CommandSyntaxException {
        var p = ctx.getSource().method_9207();
        String metier = StringArgumentType.getString(ctx, "metier").toLowerCase();
        String talent = StringArgumentType.getString(ctx, "talent").toLowerCase();
        String err = Talents.depenser(p, metier, talent, n);
        if (err != null) { ctx.getSource().method_9213(class_2561.method_43470(err)); return 0; }
        // The job and talent are looked up only after depenser returned no error, and are used
        // without a null check to print the new points, cap and effect.
        Metier m = MetiersMod.config.metier(metier);
        MetiersConfig.Competence t = m.talent(talent);
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(p.method_5667());
        ctx.getSource().method_9226(() -> class_2561.method_43470(t.nom + " : "
                + Talents.points(prof, m, t) + "/" + Talents.max(prof, m, t)
                + " (" + Talents.effetTexte(prof, m, t) + ")").method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * Unlike the talent path, the competence id is passed to Competences.depenser and the lookups
     * exactly as typed, without lowercasing.
     */
    private static int ajouterPoints(CommandContext<class_2168> ctx, int n)
            throws CommandSyntaxException {
        var p = ctx.getSource().method_9207();
        String id = StringArgumentType.getString(ctx, "competence");
        String err = Competences.depenser(p, id, n);
        if (err != null) { ctx.getSource().method_9213(class_2561.method_43470(err)); return 0; }
        MetiersConfig.Competence c = MetiersMod.config.competence(id);
        DonneesJoueurs.Profil prof = MetiersMod.donnees.profil(p.method_5667());
        // Points are re-read from the profile after spending, so the message shows the total after
        // this call, not n.
        int pts = prof.points(id);
        ctx.getSource().method_9226(() -> class_2561.method_43470(c.nom + " : " + pts + "/" + c.maxPour(prof)
                + " (" + Competences.effetTexte(c, prof) + ")").method_27692(class_124.field_1060), false);
        return 1;
    }

    /**
     * With no job name the ranking is general; with one, an unknown name is reported and nothing
     * is listed.
     */
    private static int top(class_2168 src, String nomMetier) {
        Metier metier = nomMetier == null ? null : MetiersMod.config.metier(nomMetier.toLowerCase());
        if (nomMetier != null && metier == null) {
            src.method_9213(class_2561.method_43470("Métier inconnu : " + nomMetier)); return 0;
        }
        // Sorting acts on this list built from the entries, so the order of the store's own map is
        // left as it was.
        List<Map.Entry<UUID, DonneesJoueurs.Profil>> liste = new ArrayList<>(MetiersMod.donnees.tous().entrySet());
        if (metier == null) {
            // General ranking orders by totalNiveaux, highest first.
            liste.sort(Comparator.comparingInt((Map.Entry<UUID, DonneesJoueurs.Profil> e) -> e.getValue().totalNiveaux()).reversed());
        } else {
            String id = metier.id;
            // Le prestige pèse lourd dans le classement
            liste.sort(Comparator.comparingInt((Map.Entry<UUID, DonneesJoueurs.Profil> e) ->
                    e.getValue().prestige(id) * 1000 + e.getValue().niveauBrut(id)).reversed());
        }
        src.method_9226(() -> class_2561.method_43470("━━ Classement "
                        + (metier == null ? "général" : metier.icone + " " + metier.nom) + " ━━")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        // Prints at most ten rows; Math.min keeps the loop in range when fewer profiles exist.
        for (int i = 0; i < Math.min(10, liste.size()); i++) {
            var e = liste.get(i);
            String nom = e.getValue().nom;
            // The printed value is the raw level, with prestige shown apart as a star, so a row
            // can read "★1 niv. 5" above "niv. 80".
            int valeur = metier == null ? e.getValue().totalNiveaux() : e.getValue().niveauBrut(metier.id);
            int prestige = metier == null ? 0 : e.getValue().prestige(metier.id);
            int rang = i + 1;
            src.method_9226(() -> class_2561.method_43470(rang + ". ").method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470(nom + "  ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470((prestige > 0 ? "★" + prestige + " " : "")
                            + (metier == null ? "total " : "niv. ") + valeur).method_27692(class_124.field_1075)), false);
        }
        return 1;
    }

    /**
     * Lowercases the typed job id, reports an unknown one through method_9213 and returns null, so
     * each caller only has to return 0 on null.
     */
    private static Metier metier(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "metier").toLowerCase();
        Metier m = MetiersMod.config.metier(id);
        if (m == null) ctx.getSource().method_9213(class_2561.method_43470("Métier inconnu : " + id));
        return m;
    }

    /**
     * Sets the level through Progression.definirNiveau, then re-reads niveauBrut from the stored
     * profile, so the message reports the level held afterwards rather than the requested value.
     */
    private static int adminNiveau(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var cible = class_2186.method_9315(ctx, "joueur");
        Metier m = metier(ctx);
        if (m == null) return 0;
        int v = IntegerArgumentType.getInteger(ctx, "valeur");
        Progression.definirNiveau(cible, cible.method_5667(), cible.method_7334().getName(), m, v);
        int atteint = MetiersMod.donnees.profil(cible.method_5667()).niveauBrut(m.id);
        ctx.getSource().method_9226(() -> class_2561.method_43470(cible.method_7334().getName() + " : ")
                .method_10852(m.titre()).method_10852(class_2561.method_43470(" niveau " + atteint)), true);
        return 1;
    }

    /**
     * The amount is at least 1 by its argument bound and goes through Progression.ajouterXp with
     * true as its last argument; the message echoes the requested amount.
     */
    private static int adminXp(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var cible = class_2186.method_9315(ctx, "joueur");
        Metier m = metier(ctx);
        if (m == null) return 0;
        int v = IntegerArgumentType.getInteger(ctx, "valeur");
        Progression.ajouterXp(cible, m, v, true);
        ctx.getSource().method_9226(() -> class_2561.method_43470("+" + v + " XP ").method_10852(m.titre())
                .method_10852(class_2561.method_43470(" pour " + cible.method_7334().getName())), true);
        return 1;
    }
}
