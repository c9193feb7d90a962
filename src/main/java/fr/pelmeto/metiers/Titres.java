package fr.pelmeto.metiers;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Le titre dans le tchat — au choix du joueur : un grade, le prestige et le nom du métier dont
 * on est le plus fier (ou auto = le mieux classé), invisible si les titres sont désactivés.
 *
 * Mécanique d'affichage : le préfixe passe par l'équipe du tableau des scores du joueur.
 * Chaque joueur a son équipe perso (nommée d'après son UUID, de préfixe réservé) ; quand il n'y
 * a rien à afficher, l'équipe est supprimée. On ne touche JAMAIS à l'équipe d'un autre mod : un
 * joueur déjà dans une équipe au nom étranger la garde, sans titre.
 */
public final class Titres {

    private static final String PREFIXE_EQUIPE = "mt";

    private static String nomEquipe(class_3222 joueur) {
        // "mt" plus the first 14 hex digits of the UUID without dashes gives 16 characters. For
        // example, 123e4567-e89b-12d3-… gives "mt123e4567e89b12".
        return PREFIXE_EQUIPE + joueur.method_5667().toString().replace("-", "").substring(0, 14);
    }

    /** Le métier affiché : celui du choix du joueur, ou le mieux classé (prestige d'abord). */
    public static Metier metierDuTitre(DonneesJoueurs.Profil profil) {
        if ("aucun".equals(profil.titre)) return null;
        if (!"auto".equals(profil.titre)) {
            Metier choisi = MetiersMod.config.metier(profil.titre);
            // A chosen job is honoured only once its level is above 0.
            if (choisi != null && profil.niveau(choisi.id) > 0) return choisi;
            // métier supprimé / encore verrouillé → on retombe sur la règle auto
        }
        Metier meilleur = null;
        int score = 0;
        for (Metier test : MetiersMod.config.metiers) {
            // Prestige outweighs level: prestige 1 at level 20 scores 1020 and beats prestige 0 at
            // level 90. A score of 0 is never chosen, and ties keep the first job in config order.
            int s = profil.prestige(test.id) * 1000 + profil.niveauBrut(test.id);
            if (s > score) { score = s; meilleur = test; }
        }
        return meilleur;
    }

    /** Le grade du palier le plus haut atteint (null si le niveau est sous le premier palier). */
    public static String rang(int niveau) {
        // floorEntry picks the highest threshold not above the level. With thresholds 10 and 25,
        // level 30 gets the grade for 25 and level 5 gets null.
        Map.Entry<Integer, String> palier = MetiersMod.config.rangs.floorEntry(niveau);
        return palier == null ? null : palier.getValue();
    }

    /** Le texte du préfixe de tchat : [★2 Grand Maître Forgeron] ; null si rien à montrer. */
    public static class_5250 texte(DonneesJoueurs.Profil profil) {
        Metier metier = metierDuTitre(profil);
        if (metier == null) return null;
        String rang = rang(profil.niveau(metier.id));
        if (rang == null) return null;
        int prestige = profil.prestige(metier.id);
        class_5250 texte = class_2561.method_43470("[").method_27692(class_124.field_1063);
        if (prestige > 0) {
            // Prestige 1 shows a bare ★, higher prestige shows the number, e.g. ★2.
            texte.method_10852(class_2561.method_43470("★" + (prestige > 1 ? prestige : "") + " ")
                    .method_27692(class_124.field_1065));
        }
        texte.method_10852(class_2561.method_43470(rang + " " + metier.nom).method_27692(metier.couleur));
        texte.method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063));
        return texte;
    }

    /** Remet le préfixe du joueur à jour. */
    public static void maj(class_3222 joueur) {
        MinecraftServer serveur = joueur.method_5682();
        if (serveur == null) return;
        class_2995 table = serveur.method_3845();
        String nom = joueur.method_7334().getName();

        // On ne touche qu'à l'équipe qu'on connaît : la sienne (mt…) ou aucune.
        class_268 actuelle = table.method_1164(nom);
        // A team whose name does not start with "mt" is left alone, and the player gets no title.
        if (actuelle != null && !actuelle.method_1197().startsWith(PREFIXE_EQUIPE)) return;

        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        class_5250 texte = MetiersMod.config.titresActifs ? texte(profil) : null;
        String nomEquipe = nomEquipe(joueur);
        class_268 equipe = table.method_1153(nomEquipe);
        if (texte == null) {
            if (equipe != null) table.method_1191(equipe); // on nettoie, le préfixe tombe tout seul
            return;
        }
        if (equipe == null) equipe = table.method_1171(nomEquipe);
        equipe.method_1138(texte);
        // The player is reassigned only when not already in this team.
        if (actuelle != equipe) table.method_1172(nom, equipe);
    }

    /** Validation de /metiers titre. Retourne un message d'erreur, ou null si le choix est pris. */
    public static String choisir(class_3222 joueur, String titre) {
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        if (!titre.equals("auto") && !titre.equals("aucun")) {
            Metier metier = MetiersMod.config.metier(titre);
            if (metier == null) return "Métier inconnu : " + titre;
            // Uses the same rang rule as texte, so a title is refused exactly when it could not be
            // displayed.
            if (rang(profil.niveau(metier.id)) == null) {
                return "Monte d'abord ce métier au niveau " + MetiersMod.config.rangs.firstKey() + ".";
            }
        }
        // "auto" and "aucun" are accepted without checks.
        profil.titre = titre;
        MetiersMod.donnees.marquerModifie();
        maj(joueur);
        return null;
    }
}
