package fr.pelmeto.metiers;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Competences : applique les bonus des points depenses dans l'arbre de competences
 * en modifiant les attributs du joueur, et gere la depense et la reinitialisation.
 */
public final class Competences {

    /**
     * Un effet = un attribut a modifier, avec l'operation et le diviseur a appliquer a la valeur.
     */
    private record Effet(String id, class_6880<class_1320> attribut, class_1322.class_1323 op,
                         double diviseur) {
    }

    /**
     * Each id is both the competence id looked up in the config and the suffix of the modifier id.
     * The divisor converts the configured native value for the operation: 15 with divisor 100
     * gives 0.15, and divisor 1 passes the value through unchanged.
     */
    private static final Effet[] EFFETS = {
            new Effet("force", class_5134.field_23721, class_1322.class_1323.field_6331, 100.0),
            new Effet("vitalite", class_5134.field_23716, class_1322.class_1323.field_6328, 1.0),
            new Effet("resistance", class_5134.field_23724, class_1322.class_1323.field_6328, 1.0),
            new Effet("minage", class_5134.field_49076, class_1322.class_1323.field_6330, 100.0),
            new Effet("vitesse", class_5134.field_23719, class_1322.class_1323.field_6330, 100.0),
            new Effet("saut", class_5134.field_23728, class_1322.class_1323.field_6330, 100.0),
            new Effet("amorti", class_5134.field_49079, class_1322.class_1323.field_6328, 1.0),
    };

    // ---- Points ----

    public static int pointsTotal(DonneesJoueurs.Profil p) {
        // 1 point par niveau de metier (en prenant en compte les prestiges).
        return p.totalNiveaux();
    }

    public static int pointsDisponibles(DonneesJoueurs.Profil p) {
        // Clamped at zero because points earned depend on the configured niveauMax. If niveauMax
        // drops below what was already spent, this returns 0 rather than a negative count.
        return Math.max(0, pointsTotal(p) - p.pointsDepenses());
    }

    // ---- Valeur ----

    /** Bonus effectif (en unite native de l'attribut) de la competence. */
    public static double valeur(DonneesJoueurs.Profil p, String id) {
        MetiersConfig.Competence c = MetiersMod.config.competence(id);
        if (c == null) return 0;
        // Points above the current cap stay stored but are ignored. For example, 12 points with a
        // cap of 10 and parPoint 0.5 give 5. An unknown id gives 0.
        return Math.min(p.points(id), c.maxPour(p)) * c.parPoint;
    }

    /** Texte d'effet affiche dans la liste. */
    public static String effetTexte(MetiersConfig.Competence c, DonneesJoueurs.Profil p) {
        // Same capped computation as valeur, so the displayed text matches the applied bonus.
        double v = Math.min(p.points(c.id), c.maxPour(p)) * c.parPoint;
        return "+" + format(v) + c.unite;
    }

    public static String format(double v) {
        // Values within 1e-9 of an integer print with no decimals, so 3.0000000001 gives "3".
        // Others get one decimal, and Locale.ROOT keeps the separator a dot, so 2.5 gives "2.5".
        if (Math.abs(v - Math.rint(v)) < 1e-9) return String.valueOf((long) Math.rint(v));
        return String.format(Locale.ROOT, "%.1f", v);
    }

    // ---- Application des bonus sur le joueur ----

    /** Reapplique les bonus de competences et de chance du joueur. */
    public static void appliquer(class_3222 joueur) {
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(joueur.method_5667());

        // Verification de coherence : plus de points depenses que gagnes, on reset.
        if (p.pointsDepenses() > pointsTotal(p)) {
            // Only competences are cleared here. Talents get their own check on the next call.
            p.competences.clear();
            MetiersMod.donnees.marquerModifie();
        }

        // Verification de coherence des talents.
        Talents.verifier(p);

        // ---- Stats : competences ----
        for (Effet e : EFFETS) {
            class_1324 inst = joueur.method_5996(e.attribut());
            if (inst == null) continue;
            // The id depends only on the effect id, so every call to appliquer uses the same id
            // for a given effect.
            class_2960 id = class_2960.method_60655("metiers", "competence_" + e.id());
            inst.method_6200(id);
            double valeurNative = valeur(p, e.id());
            double ajout = valeurNative / e.diviseur();
            // A zero bonus adds no modifier, so a player with no points in an effect carries none
            // for it.
            if (ajout != 0) {
                inst.method_61163(new class_1322(id, ajout, e.op()));
            }
        }

        // ---- Bonus de chance par niveau de metier (tables de loot) ----
        class_1324 luck = joueur.method_5996(class_5134.field_23726);
        if (luck != null) {
            for (Metier m : MetiersMod.config.metiers) {
                class_2960 id = class_2960.method_60655("metiers", "bonus_" + m.id);
                luck.method_6200(id);
                // Uses niveau(), which counts a prestiged trade at niveauMax or more, so prestige
                // keeps the luck bonus.
                double b = m.chanceParNiveau * p.niveau(m.id);
                if (b != 0) luck.method_61163(new class_1322(id, b, class_1322.class_1323.field_6328));
            }
        }

        // Le changement de vitalite max peut faire depasser la vie actuelle.
        if (joueur.method_6032() > joueur.method_6063()) {
            joueur.method_6033(joueur.method_6063());
        }
    }

    // ---- Depense ----

    /**
     * Tente de depenser jusqu'a {@code quantite} points dans la competence.
     *
     * @return null si succes, sinon un message d'erreur a afficher au joueur.
     */
    public static String depenser(class_3222 joueur, String id, int quantite) {
        MetiersConfig.Competence c = MetiersMod.config.competence(id);
        if (c == null) return "Compétence inconnue : " + id;

        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(joueur.method_5667());
        int dispo = pointsDisponibles(p);
        if (dispo <= 0) {
            return "Tu n'as pas de point disponible. Monte un métier de niveau pour en gagner !";
        }

        int actuel = p.points(id);
        int max = c.maxPour(p);
        if (actuel >= max) {
            // The prestige hint appears only if prestige raises the cap and the cap is still below
            // maxAbsolu. A maxAbsolu of 0 or less puts no ceiling on the cap.
            if (c.maxParPrestige > 0 && (c.maxAbsolu <= 0 || max < c.maxAbsolu)) {
                return c.nom + " est au maximum (" + max + "). Fais un prestige pour monter le max de "
                        + c.maxParPrestige + " points !";
            }
            return c.nom + " est déjà au maximum (" + max + ").";
        }

        // The spend is the smallest of the request, the available points and the room left under
        // the cap. A request of 5 with 3 available and 2 left before the cap gives 2.
        int attribues = Math.min(quantite, Math.min(dispo, max - actuel));
        p.competences.put(id, actuel + attribues);
        MetiersMod.donnees.marquerModifie();
        // Reapplied at once so the attributes reflect the new points.
        appliquer(joueur);
        return null;
    }

    /** Rembourse toutes les competences et tous les talents contre des niveaux d'XP (sauf en creatif). */
    public static String reinitialiser(class_3222 joueur) {
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(joueur.method_5667());
        if (p.pointsDepenses() == 0 && Talents.depensesTous(p) == 0) return "Tu n'as aucun point à récupérer.";

        int cout = MetiersMod.config.coutReinitialisation;
        // Creative players skip both the level check and the cost.
        if (!joueur.method_7337() && joueur.field_7520 < cout) {
            return "Il faut " + cout + " niveaux d'XP (barre verte) pour réinitialiser tes points.";
        }
        if (!joueur.method_7337() && cout > 0) {
            joueur.method_7316(-cout);
        }
        // Both maps are cleared before appliquer, so the attribute bonuses drop in the same call.
        p.competences.clear();
        p.talents.clear();
        MetiersMod.donnees.marquerModifie();
        appliquer(joueur);
        joueur.method_7353(class_2561.method_43470(
                "Tes points de compétence et de talent ont été réinitialisés.")
                .method_27692(class_124.field_1054), false);
        return null;
    }
}
