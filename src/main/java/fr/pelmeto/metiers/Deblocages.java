package fr.pelmeto.metiers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Liste, pour un metier, l'integralite de ce qui se debloque au fil des niveaux :
 * blocs, armes, armures, crafts, enchantements, potions, recompenses...
 * Sert aussi de base pour les messages "nouveau debloque !".
 */
public final class Deblocages {

    /**
     * This label tags reward entries, and nouveaux compares against it to leave them out. Changing
     * it changes both.
     */
    public static final String RECOMPENSE = "Récompense";

    /** Une entree du dossier : ce qui se debloque, dans quelle categorie, a quel niveau. */
    public record Entree(String categorie, Affichage.Nom nom, int niveau) {
    }

    public static List<Entree> liste(Metier m) {
        List<Entree> liste = new ArrayList<>();
        ajouter(liste, m.blocages, Affichage.Genre.BLOC, "Minage");
        ajouter(liste, m.blocagesArmes, Affichage.Genre.ITEM, "Arme");
        ajouter(liste, m.blocagesArmures, Affichage.Genre.ITEM, "Armure");
        ajouter(liste, m.blocagesCrafts, Affichage.Genre.ITEM, "Fabrication");
        ajouter(liste, m.blocagesAnimaux, Affichage.Genre.ENTITE, "Élevage");

        // Enchantements de la table : un choix par palier.
        for (Map.Entry<String, Integer> e : m.blocagesEnchantement.entrySet()) {
            // Enchantment tiers with a level of 0 or less are left out of the list.
            if (e.getValue() <= 0) continue;
            String choix = switch (e.getKey()) {
                case "1" -> "1er choix (haut)";
                case "2" -> "2e choix (milieu)";
                case "3" -> "3e choix (bas, le meilleur)";
                default -> "choix " + e.getKey();
            };
            liste.add(new Entree("Enchantement",
                    Affichage.litteral("Table d'enchantement : " + choix), e.getValue()));
        }

        // Ameliorations de potions.
        for (Map.Entry<String, Integer> e : m.blocagesPotions.entrySet()) {
            if (e.getValue() <= 0) continue;
            String nom = switch (e.getKey()) {
                case "longue" -> "Potions longues (redstone)";
                case "renforcee" -> "Potions renforcées (glowstone)";
                default -> "Potions " + e.getKey();
            };
            liste.add(new Entree("Potion", Affichage.litteral(nom), e.getValue()));
        }

        // Coffres de recompense.
        Recompenses.Config recompenses = MetiersMod.config.recompenses;
        if (recompenses.actif) {
            for (int niv : recompenses.paliers(m.id)) {
                liste.add(new Entree(RECOMPENSE,
                        Affichage.litteral("Coffre de récompense (clic droit pour l'ouvrir)"), niv));
            }
        }

        // List.sort is stable, so entries at the same level keep insertion order: blocks, weapons,
        // armour, crafts, animals, enchantments, potions, then rewards.
        liste.sort(Comparator.comparingInt(Entree::niveau));
        return liste;
    }

    private static void ajouter(List<Entree> liste, List<Regle> regles, Affichage.Genre genre, String categorie) {
        for (Regle r : regles) {
            // Rules with a level of 0 or less are not listed.
            if (r.valeur <= 0) continue;
            Affichage.Nom nom = Affichage.nom(r, genre);
            // Rules that Affichage cannot name are skipped rather than shown blank.
            if (nom == null) continue;
            liste.add(new Entree(categorie, nom, r.valeur));
        }
    }

    /**
     * Construit les messages "nouveau(x) debloque(s)" pour un gain de niveaux.
     * Les recompenses sont exclues.
     *
     * @param niveauAvant niveau avant le gain
     * @param niveauApres niveau apres le gain
     */
    public static List<class_2561> nouveaux(Metier m, int niveauAvant, int niveauApres) {
        List<class_2561> out = new ArrayList<>();
        // The full list is rebuilt on every call.
        for (Entree e : liste(m)) {
            // The range excludes niveauAvant and includes niveauApres. A gain from 4 to 7 reports
            // entries at 5, 6 and 7. Equal levels report nothing.
            if (e.niveau() > niveauAvant && e.niveau() <= niveauApres
                    && !e.categorie().equals(RECOMPENSE)) {
                out.add(class_2561.method_43470(e.categorie() + " — ")
                        .method_27692(class_124.field_1080)
                        .method_10852(e.nom().texte().method_27692(class_124.field_1068)));
            }
        }
        return out;
    }
}
