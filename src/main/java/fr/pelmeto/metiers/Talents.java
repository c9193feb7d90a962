package fr.pelmeto.metiers;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1928;
import net.minecraft.class_2202;
import net.minecraft.class_2211;
import net.minecraft.class_2248;
import net.minecraft.class_2266;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2421;
import net.minecraft.class_2513;
import net.minecraft.class_2523;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3830;
import net.minecraft.class_8237;

/**
 * Le système de talents : chaque métier a des compétences aux points
 * indépendants, dont le cap augmente avec les prestiges du métier.
 * Points = débloqués par le niveau du métier.
 */
public final class Talents {

    private Talents() {}

    // =============================================================
    //  Points : disponibles, dépensés, cap
    // =============================================================

    /** Points qu'on peut mettre dans un métier avec ses prestiges actuels. */
    public static int capTalents(Metier metier, int prestige) {
        int total = 0;
        for (MetiersConfig.Competence c : metier.talents) total += c.maxPourPrestiges(prestige);
        return total;
    }

    /** Points gagnés au niveau et au prestige actuels du métier. */
    public static int pointsTotal(DonneesJoueurs.Profil p, Metier metier) {
        DonneesJoueurs.Progression prog = p.metiers.get(metier.id);
        if (prog == null) return 0;
        return pointsPour(metier, prog.prestige, prog.niveau);
    }

    /** Points gagnés à un niveau donné dans un prestige donné. */
    public static int pointsPour(Metier metier, int prestige, int niveau) {
        // Raising niveauMax to at least 1 keeps a zero or negative config value from causing a
        // division by zero below.
        int niveauMax = Math.max(1, MetiersMod.config.niveauMax);
        // At prestige 0 the points start from 0. After a prestige they start from the full cap of
        // the previous prestige.
        int ancienCap = prestige > 0 ? capTalents(metier, prestige - 1) : 0;
        int nouveauCap = capTalents(metier, prestige);
        // Levels below 0 or above niveauMax are clamped, so the result never leaves [ancienCap,
        // nouveauCap] when the caps rise.
        int n = Math.max(0, Math.min(niveau, niveauMax));
        // Points interpolate linearly from the previous prestige's cap to this one's and round
        // down. With ancienCap 10, nouveauCap 16, niveauMax 50 and niveau 25, this gives 10 +
        // 6*25/50 = 13. The long cast keeps the product from overflowing int before the division.
        return ancienCap + (int) ((long) Math.max(0, nouveauCap - ancienCap) * n / niveauMax);
    }

    /** Le prochain niveau du métier qui débloque un point de talent (0 : aucun). */
    public static int prochainNiveau(DonneesJoueurs.Profil p, Metier metier) {
        DonneesJoueurs.Progression prog = p.metiers.get(metier.id);
        int prestige = prog == null ? 0 : prog.prestige;
        int niveau = prog == null ? 0 : prog.niveau;
        int total = pointsPour(metier, prestige, niveau);
        // This walks the levels upward and returns the first one whose rounded-down total is
        // higher. If niveauMax is 0 or less, the loop never runs and 0 is returned.
        for (int n = niveau + 1; n <= MetiersMod.config.niveauMax; n++) {
            if (pointsPour(metier, prestige, n) > total) return n;
        }
        return 0;
    }

    /** Points actuellement dépensés dans un métier. */
    public static int depenses(DonneesJoueurs.Profil p, Metier metier) {
        Map<String, Integer> part = p.talents.get(metier.id);
        if (part == null) return 0;
        int total = 0;
        for (int v : part.values()) total += v;
        return total;
    }

    /** Points dépensés dans tous les métiers. */
    public static int depensesTous(DonneesJoueurs.Profil p) {
        int total = 0;
        for (Map<String, Integer> part : p.talents.values()) {
            for (int v : part.values()) total += v;
        }
        return total;
    }

    /** Points disponibles pour ce métier. */
    public static int dispo(DonneesJoueurs.Profil p, Metier metier) {
        // Spent points can exceed the earned total once a cap drops, so the result is clamped to
        // 0.
        return Math.max(0, pointsTotal(p, metier) - depenses(p, metier));
    }

    // =============================================================
    //  Compétences et leurs effets
    // =============================================================

    public static int points(DonneesJoueurs.Profil p, Metier metier, MetiersConfig.Competence c) {
        Map<String, Integer> part = p.talents.get(metier.id);
        Integer v = part == null ? null : part.get(c.id);
        // A job or skill with no entry counts as 0 points.
        return v == null ? 0 : v;
    }

    /** Cap de points de cette compétence (dépend des prestiges du métier). */
    public static int max(DonneesJoueurs.Profil p, Metier metier, MetiersConfig.Competence c) {
        return c.maxPourPrestiges(p.prestige(metier.id));
    }

    /** Valeur effective d'une compétence (points plafonnés au cap). */
    public static double valeur(DonneesJoueurs.Profil p, Metier metier, MetiersConfig.Competence c) {
        // Points above the current cap are kept in the profile but add nothing.
        return Math.min(points(p, metier, c), max(p, metier, c)) * c.parPoint;
    }

    /**
     * Somme, sur tous les métiers, de la valeur du talent portant cet
     * identifiant.
     */
    public static double valeur(DonneesJoueurs.Profil p, String effet) {
        double total = 0;
        for (Metier m : MetiersMod.config.metiers) {
            MetiersConfig.Competence c = m.talent(effet);
            // Jobs without a talent of this id add nothing.
            if (c != null) total += valeur(p, m, c);
        }
        return total;
    }

    /** Effet formaté : « + », la valeur, puis l'unité. */
    public static String effetTexte(DonneesJoueurs.Profil p, Metier metier, MetiersConfig.Competence c) {
        return "+" + Competences.format(valeur(p, metier, c)) + c.unite;
    }

    /**
     * Dépense des points de talent. Renvoie null si OK, sinon le message
     * d'erreur à montrer au joueur.
     */
    public static String depenser(class_3222 sp, String idMetier, String idTalent, int nombre) {
        Metier metier = MetiersMod.config.metier(idMetier);
        if (metier == null) return "Métier inconnu : " + idMetier;
        MetiersConfig.Competence c = metier.talent(idTalent);
        if (c == null) return metier.nom + " n'a pas de talent « " + idTalent + " ».";

        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(sp.method_5667());
        int dispo = dispo(p, metier);
        if (dispo <= 0) {
            return "Tu n'as pas de point de " + metier.nom + ". Monte " + metier.nom + " de niveau pour en gagner !";
        }
        int actuel = points(p, metier, c);
        int max = max(p, metier, c);
        if (actuel >= max) {
            // Le max peut encore monter avec un prestige de ce métier
            if (c.maxParPrestige > 0 && (c.maxAbsolu <= 0 || max < c.maxAbsolu)) {
                return c.nom + " est au maximum (" + max + "). Un prestige de " + metier.nom + " monte le max de "
                        + c.maxParPrestige + " points !";
            }
            return c.nom + " est déjà au maximum (" + max + ").";
        }
        // A request below 1 counts as 1. It is then limited by both the available points and the
        // room left under the cap. For example, nombre 10, dispo 3 and 5 points of room give 3.
        int n = Math.min(Math.max(1, nombre), Math.min(dispo, max - actuel));
        // The per-job map is created on the first point spent in that job.
        p.talents.computeIfAbsent(metier.id, k -> new LinkedHashMap<>()).put(c.id, actuel + n);
        MetiersMod.donnees.marquerModifie();
        return null;
    }

    /**
     * Ramène au cap toute compétence qui le dépasse ; les points retirés
     * redeviennent disponibles.
     */
    public static void verifier(DonneesJoueurs.Profil p) {
        for (Metier metier : MetiersMod.config.metiers) {
            Map<String, Integer> part = p.talents.get(metier.id);
            if (part == null) continue;
            for (MetiersConfig.Competence c : metier.talents) {
                Integer v = part.get(c.id);
                int max = max(p, metier, c);
                // Only values above the cap are lowered. Missing entries and values under the cap
                // stay as they are.
                if (v != null && v > max) {
                    part.put(c.id, max);
                    MetiersMod.donnees.marquerModifie();
                }
            }
        }
    }

    // =============================================================
    //  Croissance végétale autour du joueur
    // =============================================================

    /** Rayon de la zone de pousse sans talent « zone ». */
    public static final int RAYON_DE_BASE = 4;
    private static final int HAUTEUR = 3;
    private static final int COUPS_MAX_PAR_SECONDE = 4000;

    /** Blocs considérés comme des plantes à faire pousser. */
    public static boolean estPlante(class_2680 etat) {
        class_2248 b = etat.method_26204();
        return b instanceof class_2302
            || b instanceof class_2513
            || b instanceof class_3830
            || b instanceof class_2421
            || b instanceof class_2282
            || b instanceof class_2523
            || b instanceof class_2266
            || b instanceof class_2211
            || b instanceof class_2202
            || b instanceof class_8237;
    }

    /** Nombre total de pousses provoquées par le talent. */
    public static int poussesDonnees = 0;

    /** Rayon de la zone de pousse (de base, plus le talent « zone »). */
    public static int rayon(DonneesJoueurs.Profil p) {
        // The talent value is rounded, so a zone of 2.6 adds 3 blocks of radius.
        return RAYON_DE_BASE + (int) Math.round(valeur(p, "zone"));
    }

    /** Chaque seconde : fait pousser des plantes autour du joueur, au rythme
     *  du talent « pousse » et de randomTickSpeed. */
    public static void chaqueSeconde(class_3222 sp) {
        if (sp.method_7325()) return;

        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(sp.method_5667());
        double vitesse = valeur(p, "pousse");
        if (vitesse <= 0) return;

        class_3218 monde = sp.method_51469();

        int vitesseAleatoire = monde.method_8450().method_8356(class_1928.field_19399);
        if (vitesseAleatoire <= 0) return; // randomTickSpeed à 0 : plus aucune croissance

        int r = rayon(p);
        int w = 2 * r + 1;
        // Nombre moyen de ticks aléatoires à donner dans le volume en une seconde
        double moyenne = (double) w * w * (HAUTEUR + 4) * (vitesse / 100.0) * 20.0 * vitesseAleatoire / 4096.0;

        // The whole part of the average gives the guaranteed passes. The fraction becomes a chance
        // of one extra pass, so 2.3 means 2 passes plus a 30% chance of a third.
        int passes = (int) moyenne;
        if (monde.field_9229.method_43058() < moyenne - Math.floor(moyenne)) passes++;
        // This bounds the work done for one player in one second, whatever the talent and game
        // rule values.
        passes = Math.min(passes, COUPS_MAX_PAR_SECONDE);

        class_2338 centre = sp.method_24515();
        class_2338.class_2339 cible = new class_2338.class_2339();
        for (int i = 0; i < passes; i++) {
            // X and Z offsets fall in [-r, r] and the Y offset in [-3, 3], matching the HAUTEUR +
            // 4 layers counted in moyenne.
            cible.method_10103(centre.method_10263() + monde.field_9229.method_43048(w) - r,
                      centre.method_10264() + monde.field_9229.method_43048(HAUTEUR + 4) - 3,
                      centre.method_10260() + monde.field_9229.method_43048(w) - r);
            class_2680 etat = monde.method_8320(cible);
            if (etat.method_26229() && estPlante(etat)) {
                // cible is reused on every pass, so a separate position is taken before the plant
                // is updated.
                class_2338 pos = cible.method_10062();
                etat.method_26199(monde, pos, monde.field_9229);
                // ne compte que si la plante a réellement changé
                if (monde.method_8320(pos) != etat) {
                    poussesDonnees++;
                    monde.method_14199(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 3, 0.3, 0.3, 0.3, 0.0);
                }
            }
        }
    }

    // =============================================================
    //  Messages
    // =============================================================

    /** Message envoyé quand un métier gagne des points de talent. */
    public static class_2561 messageNiveau(Metier metier, int n) {
        // The plural is used only above 1, so 0 and 1 read as "point".
        return class_2561.method_43470("  +" + n + " point" + (n > 1 ? "s" : "") + " de " + metier.nom)
            .method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43470(" — talents : touche K → Compétences → Talents").method_27692(class_124.field_1080));
    }
}
