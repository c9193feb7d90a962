package fr.pelmeto.metiers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1944;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8786;
import net.minecraft.class_9696;

/**
 * Capacités actives : les effets d'un métier au-dessus de ses multiplicateurs.
 *
 * Une capacité est « acquise » dès que le niveau atteint son seuil. Elle donne
 * un effet permanent (vision nocturne, hâte...) ou se déclenche sur une action
 * (casse d'un bloc, victoire, enchantement, pêche).
 */
public final class Capacites {

    /** Le tag commun des minerais. */
    private static final class_6862<class_2248> MINERAIS =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("c", "ores"));

    /** Les emplacements d'équipement que la réparation visite. */
    private static final class_1304[] EQUIPEMENT = {
            class_1304.field_6173, class_1304.field_6171, class_1304.field_6169,
            class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    /** Vrai pendant qu'une capacité casse déjà des blocs - rien ne se déclenche en cascade. */
    private static boolean enCours = false;

    /** Les actions différées, exécutées en fin de tick. */
    private static final List<Runnable> finDeTick = new ArrayList<>();

    /** Vrai si aucune capacité n'est en cours de déclenchement. */
    public static boolean actif() {
        return !enCours;
    }

    /**
     * Exécute les actions différées, en fin d'un tick de serveur.
     *
     * Certaines capacités doivent agir après que la casse a fini son travail
     * (usure de l'outil, objets lâchés) : elles sont mises ici.
     */
    public static void finDeTick() {
        if (finDeTick.isEmpty()) return;
        // Une action peut en ajouter une autre : on prend la liste d'abord,
        // les nouvelles ne sont exécutées qu'au prochain appel.
        List<Runnable> actions = new ArrayList<>(finDeTick);
        finDeTick.clear();
        for (Runnable action : actions) {
            // One failing action is logged and does not stop the rest.
            try {
                action.run();
            } catch (Exception e) {
                MetiersMod.LOGGER.warn("[Métiers] Capacité : {}", e.toString());
            }
        }
    }

    // ---------------------------------------------------------------- Passifs

    /** La plus forte valeur d'une capacité sur tous les métiers, au niveau atteint. */
    public static double valeur(DonneesJoueurs.Profil profil, String effet) {
        double total = 0;
        for (Metier metier : MetiersMod.config.metiers) {
            if (metier.capacites.isEmpty()) continue;
            int niveau = profil.niveau(metier.id);
            for (MetiersConfig.Capacite c : metier.capacites) {
                if (c.effet.equals(effet) && niveau >= c.niveau) {
                    // Values are maxed, not summed: 10 in one métier and 25 in another give 25.
                    // With no threshold reached the result is 0, and a negative value never wins.
                    total = Math.max(total, c.valeur);
                }
            }
        }
        return total;
    }

    public static double valeur(class_3222 joueur, String effet) {
        return valeur(MetiersMod.donnees.profil(joueur.method_5667()), effet);
    }

    // ------------------------------------------------------ Par seconde

    /** Pose un effet discret : ambiant, sans particules, avec icône. */
    private static void effet(class_3222 joueur, class_6880<class_1291> type, int duree, int amplif) {
        joueur.method_6092(new class_1293(type, duree, amplif, true, false, true));
    }

    /** On ne retire l'effet que s'il est bien celui que l'on pose, pas un autre. */
    private static void retirerSiNotre(class_3222 joueur, class_6880<class_1291> type, int duree) {
        class_1293 actuel = joueur.method_6112(type);
        // Only an ambient effect with at most duree ticks left, and for which method_48559 is
        // false, is treated as ours. A longer one is left alone.
        if (actuel != null && actuel.method_5591() && !actuel.method_48559() && actuel.method_5584() <= duree) {
            joueur.method_6016(type);
        }
    }

    /** Appelé chaque seconde pour chaque joueur connecté. */
    public static void chaqueSeconde(class_3222 joueur) {
        // Spectators get nothing, and their effects are left untouched.
        if (joueur.method_7325()) return;
        DonneesJoueurs.Profil p = MetiersMod.donnees.profil(joueur.method_5667());
        class_3218 monde = joueur.method_51469();

        // Vision nocturne : sous une certaine hauteur, peu éclairé.
        double vision = valeur(p, "vision_nocturne");
        class_2338 pos = joueur.method_24515();
        // vision is a height threshold: 40 means below Y 40, with light under 4.
        if (vision != 0 && pos.method_10264() < vision && monde.method_8314(class_1944.field_9284, pos) < 4) {
            // 300 ticks, renewed every second, so it never runs out while the conditions hold.
            effet(joueur, class_1294.field_5925, 300, 0);
        } else {
            retirerSiNotre(joueur, class_1294.field_5925, 300);
        }

        // Hâte tant que la pioche ou la hache est tenue.
        class_1799 main = joueur.method_6047();
        int hate = 0;
        if (main.method_31573(class_3489.field_42614)) hate = (int) valeur(p, "hate_pioche");
        if (main.method_31573(class_3489.field_42612)) hate = Math.max(hate, (int) valeur(p, "hate_hache"));
        if (hate > 0) {
            // The value is the level and the amplifier is one less, so valeur 2 gives amplifier 1.
            // 50 ticks bridge the one-second gap between calls.
            effet(joueur, class_1294.field_5917, 50, hate - 1);
        } else {
            retirerSiNotre(joueur, class_1294.field_5917, 50);
        }

        // Apnée, seulement dans l'eau.
        if (joueur.method_5799() && valeur(p, "apnee") > 0) {
            // This is not removed on leaving the water. The 200 ticks run out on their own, as do
            // the 60 below.
            effet(joueur, class_1294.field_5923, 200, 0);
        }

        // Dauphin : vitesse de nage, seulement dans l'eau.
        if (joueur.method_5799() && valeur(p, "dauphin") > 0) {
            effet(joueur, class_1294.field_5900, 60, 0);
        }

        // Immunité : certains effets néfastes sont retirés.
        if (valeur(p, "immunite") > 0) {
            for (class_6880<class_1291> mauvais : List.of(
                    class_1294.field_5899, class_1294.field_5920, class_1294.field_5916)) {
                // These effects are removed every second, whatever their source.
                if (joueur.method_6059(mauvais)) joueur.method_6016(mauvais);
            }
        }

        // Potions prolongées : les effets bénéfiques durent plus longtemps.
        // Un effet n'est prolongé que s'il est nouveau, c'est-à-dire s'il dure
        // plus que la durée notée au tour précédent (avec une marge) : on ne le
        // rallonge ainsi pas à chaque seconde.
        double potions = valeur(p, "potions_longues");
        Map<class_6880<class_1291>, Integer> vus =
                effetsVus.computeIfAbsent(joueur.method_5667(), (u) -> new HashMap<>());
        Set<class_6880<class_1291>> actuels = new HashSet<>();
        // This iterates over a copy because method_6092 below changes the player's effects during
        // the loop.
        for (class_1293 instance : new ArrayList<>(joueur.method_6026())) {
            class_6880<class_1291> type = instance.method_5579();
            actuels.add(type);
            // Ambient effects are skipped, which leaves out the ones this class sets itself.
            if (instance.method_5591() || instance.method_48559() || !type.comp_349().method_5573()) continue;
            Integer precedent = vus.get(type);
            // One second is 20 ticks, so a running effect drops by about 20 between calls. A rise
            // of more than 25 means it was applied or renewed. For example, recorded 5400 and now
            // 5380 is not new.
            boolean nouvelEffet = precedent == null || instance.method_5584() > precedent + 25;
            if (nouvelEffet && potions > 0) {
                // This is a percent bonus on the remaining time: potions 50 turns 3600 ticks into
                // 5400.
                int duree = (int) Math.round(instance.method_5584() * (1 + potions / 100.0));
                joueur.method_6092(new class_1293(type, duree,
                        instance.method_5578(), false,
                        instance.method_5581(), instance.method_5592()));
                // The extended duration is recorded so the next call does not see the jump as a
                // new effect.
                vus.put(type, duree);
            } else {
                vus.put(type, instance.method_5584());
            }
        }
        // On oublie les effets qui ont pris fin.
        vus.keySet().retainAll(actuels);
    }

    /** Croissance : des cultures autour du joueur gagnent un stade. */
    public static void toutesLes5Secondes(class_3222 joueur) {
        int pousses = (int) valeur(joueur, "croissance");
        if (pousses <= 0 || joueur.method_7325()) return;
        class_3218 monde = joueur.method_51469();
        class_2338 centre = joueur.method_24515();
        int cultivees = 0;
        // At most 80 tries are made in a 13×5×13 box (offsets -6..6, -2..2, -6..6). It stops once
        // pousses crops have grown, and crops that method_9825 reports are skipped.
        for (int essai = 0; essai < 80 && cultivees < pousses; essai++) {
            class_2338 pos = centre.method_10069(
                    monde.field_9229.method_43048(13) - 6,
                    monde.field_9229.method_43048(5) - 2,
                    monde.field_9229.method_43048(13) - 6);
            class_2680 etat = monde.method_8320(pos);
            if (!(etat.method_26204() instanceof class_2302 crop) || crop.method_9825(etat)) continue;
            monde.method_8652(pos, crop.method_9828(crop.method_9829(etat) + 1), 2);
            cultivees++;
        }
    }

    /** Réparation : l'équipement porté regagne une part de sa solidité. */
    public static void chaqueMinute(class_3222 joueur) {
        double reparation = valeur(joueur, "reparation");
        if (reparation <= 0) return;
        for (class_1304 slot : EQUIPEMENT) {
            class_1799 piece = joueur.method_6118(slot);
            if (piece.method_7960() || !piece.method_7963() || !piece.method_7986()) continue;
            // At least 1 point is restored per minute. Max damage 1561 at 2 gives round(31.22) =
            // 31, and the result never goes below 0.
            int rendu = Math.max(1, (int) Math.round(piece.method_7936() * reparation / 100.0));
            piece.method_7974(Math.max(0, piece.method_7919() - rendu));
        }
    }

    // -------------------------------------------------------------- Casse

    /** À l'arrivée d'un joueur : ses effets en cours servent de base, ils ne sont pas prolongés de nouveau. */
    public static void arrivee(class_3222 joueur) {
        Map<class_6880<class_1291>, Integer> vus = new HashMap<>();
        for (class_1293 instance : joueur.method_6026()) vus.put(instance.method_5579(), instance.method_5584());
        effetsVus.put(joueur.method_5667(), vus);
    }

    /** Nettoie au départ d'un joueur. */
    public static void deconnexion(UUID uuid) {
        // The map is static and keyed by player. Without this call it keeps entries for players
        // who left.
        effetsVus.remove(uuid);
    }

    /** Les durées vues au tour précédent, par joueur. */
    private static final Map<UUID, Map<class_6880<class_1291>, Integer>> effetsVus = new HashMap<>();

    /** Après la casse d'un bloc par le joueur : déclenche les capacités liées. */
    public static void apresCasse(class_3222 joueur, class_3218 monde, class_2338 pos, class_2680 etat, boolean estCulture) {
        if (enCours) return;
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        class_1799 outil = joueur.method_6047();

        // Solidité : avec une certaine chance, l'usure de l'outil due à cette
        // casse est annulée en fin de tick.
        double solidite = valeur(profil, "solidite");
        if (solidite > 0 && outil.method_7963()
                && monde.field_9229.method_43058() * 100 < solidite) {
            int dommagesPrevus = outil.method_7919();
            finDeTick.add(() -> {
                // Damage is reset only if the stack is not empty and took wear after the break.
                if (!outil.method_7960() && outil.method_7919() > dommagesPrevus) {
                    outil.method_7974(dommagesPrevus);
                }
            });
        }

        // Fonte : les objets tombés d'un minerai sont fondus en fin de tick.
        if (valeur(profil, "fonte") > 0 && estMinerai(etat)) {
            // The position is copied because it is used later, in the deferred action.
            class_2338 copie = pos.method_10062();
            finDeTick.add(() -> fondre(monde, copie));
        }

        // This is set before the extra breaks below. Each of them goes through the player's break
        // path, and a nested apresCasse returns at the guard, so nothing chains. finally clears
        // the flag even if a break throws. Solidité and fonte are queued before it, so they apply
        // to the player's own break only.
        enCours = true;
        try {
            // Abattage : casse le reste de l'arbre.
            if (etat.method_26164(class_3481.field_15475) && outil.method_31573(class_3489.field_42612) && !joueur.method_5715()) {
                int bois = (int) valeur(profil, "abattage");
                if (bois > 0) abattre(joueur, monde, pos, bois, (int) valeur(profil, "feuilles"));
            }

            // Récolte en zone : un carré de cultures mûres est récolté autour.
            if (estCulture && outil.method_31573(class_3489.field_42613) && !joueur.method_5715()) {
                int taille = (int) valeur(profil, "recolte_zone");
                if (taille > 0) recolteZone(joueur, monde, pos, taille);
            }
        } finally {
            enCours = false;
        }
    }

    /** Un minerai : par son tag, à défaut par son nom. */
    private static boolean estMinerai(class_2680 etat) {
        if (etat.method_26164(MINERAIS)) return true;
        String nom = class_7923.field_41175.method_10221(etat.method_26204()).method_12832();
        // This is the fallback for blocks outside the c:ores tag, matched by path in any
        // namespace.
        return nom.endsWith("_ore") || nom.equals("ancient_debris");
    }

    /** Fonte : les objets tout juste tombés ici sont remplacés par leur résultat de cuisson. */
    private static void fondre(class_3218 monde, class_2338 centre) {
        for (class_1542 entite : monde.method_8390(class_1542.class, new class_238(centre).method_1014(0.3),
                (e) -> e.method_6985() < 3)) {
            class_1799 pile = entite.method_6983();
            Optional<class_8786<class_3861>> recette = monde.method_8433()
                    .method_8132(class_3956.field_17546, new class_9696(pile), monde);
            if (recette.isEmpty()) continue;
            class_1799 resultat = recette.get().comp_1933().method_8110(monde.method_30349());
            if (resultat.method_7960()) continue;
            class_1799 lingots = resultat.method_7972();
            // Count is result × input, capped at the stack size. For example, 5 items with a
            // result of 1 give 5.
            lingots.method_7939(Math.min(lingots.method_7914(), resultat.method_7947() * pile.method_7947()));
            entite.method_6979(lingots);
        }
    }

    /**
     * Abat le tronc au-dessus du bloc cassé, s'il porte des feuilles
     * naturelles ; les blocs posés par un joueur ne sont pas touchés.
     */
    private static void abattre(class_3222 joueur, class_3218 monde, class_2338 origine, int maxBois, int maxFeuilles) {
        String dim = MetiersMod.dimension(monde);
        List<class_2338> tronc = new ArrayList<>();
        Set<class_2338> vus = new HashSet<>();
        ArrayDeque<class_2338> file = new ArrayDeque<>();
        vus.add(origine);
        file.add(origine);
        boolean trouveFeuilles = false;
        while (!file.isEmpty() && tronc.size() < maxBois) {
            class_2338 courant = file.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        class_2338 voisin = courant.method_10069(dx, dy, dz);
                        if (!vus.add(voisin)) continue;
                        class_2680 etat = monde.method_8320(voisin);
                        if (etat.method_26164(class_3481.field_15475)) {
                            // Only logs not placed by a player and not below the broken block are
                            // kept, up to maxBois, which limits the search to the tree above.
                            if (tronc.size() < maxBois && !MetiersMod.donnees.estPose(dim, voisin.method_10063()) && voisin.method_10264() >= origine.method_10264()) {
                                tronc.add(voisin);
                                file.add(voisin);
                            }
                        } else if (!trouveFeuilles && etat.method_26164(class_3481.field_15503)
                                && etat.method_28498(class_2397.field_11200) && !etat.method_11654(class_2397.field_11200)) {
                            trouveFeuilles = true;
                        }
                    }
                }
            }
        }
        // Une vraie souche est toujours couronnée de feuilles.
        if (!trouveFeuilles || tronc.isEmpty()) return;

        // The lowest logs break first. The origin is in aCasser so the leaf search also starts
        // from it.
        tronc.sort(Comparator.comparingInt(class_2382::method_10264));
        List<class_2338> aCasser = new ArrayList<>();
        aCasser.add(origine);
        for (class_2338 pos : tronc) {
            // On s'arrête dès que la hache n'est plus en main (cassée).
            if (!joueur.method_6047().method_31573(class_3489.field_42612)) break;
            // Only logs that were actually broken seed the leaf search.
            if (joueur.field_13974.method_14266(pos)) aCasser.add(pos);
        }
        if (maxFeuilles > 0) feuilles(joueur, monde, aCasser, maxFeuilles);
    }

    /** Les feuilles attachées au tronc qui vient de tomber. */
    private static void feuilles(class_3222 joueur, class_3218 monde, List<class_2338> tronc, int max) {
        Set<class_2338> vus = new HashSet<>(tronc);
        ArrayDeque<class_2338> file = new ArrayDeque<>(tronc);
        int cassees = 0;
        while (!file.isEmpty() && cassees < max) {
            class_2338 courant = file.poll();
            for (class_2338 voisin : new class_2338[]{courant.method_10084(), courant.method_10074(), courant.method_10095(), courant.method_10072(), courant.method_10078(), courant.method_10067()}) {
                // The cap is rechecked for each neighbour, so no more than max leaves break.
                if (cassees >= max || !vus.add(voisin)) continue;
                class_2680 etat = monde.method_8320(voisin);
                if (etat.method_26164(class_3481.field_15503) && etat.method_28498(class_2397.field_11200) && !etat.method_11654(class_2397.field_11200)) {
                    monde.method_8651(voisin, true, joueur);
                    file.add(voisin);
                    cassees++;
                }
            }
        }
    }

    /** Récolte un carré de cultures mûres autour, comme si le joueur les cassait. */
    private static void recolteZone(class_3222 joueur, class_3218 monde, class_2338 centre, int rayon) {
        for (int dx = -rayon; dx <= rayon; dx++) {
            for (int dz = -rayon; dz <= rayon; dz++) {
                // The square is (2r+1)² blocks at the same height, minus the centre. rayon 1 gives
                // 8 blocks.
                if (dx == 0 && dz == 0) continue;
                class_2338 pos = centre.method_10069(dx, 0, dz);
                if (MetiersMod.estCultureMure(monde.method_8320(pos))) {
                    joueur.field_13974.method_14266(pos);
                }
            }
        }
    }

    // --------------------------------------------------------------- Combat

    public static void apresVictoire(class_3222 joueur, class_1309 victime) {
        // Les capacités de combat ne valent que contre les monstres.
        if (!(victime instanceof class_1569)) return;
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        double soin = valeur(profil, "soin_victime");
        if (soin > 0) joueur.method_6025((float) soin);
        double resistance = valeur(profil, "resistance_victime");
        // The value is in seconds, 20 ticks each, so 5 gives 100 ticks.
        if (resistance > 0) effet(joueur, class_1294.field_5907, (int) (resistance * 20), 0);
        double force = valeur(profil, "force_victime");
        if (force > 0) effet(joueur, class_1294.field_5910, (int) (force * 20), 0);
    }

    // ----------------------------------------------------------- Enchanteur

    public static void apresEnchantement(class_3222 joueur) {
        int niveaux = (int) valeur(joueur, "remboursement_niveaux");
        // Fractional values are truncated, so 1.9 gives 1 level.
        if (niveaux > 0) joueur.method_7316(niveaux);
        int lapis = (int) valeur(joueur, "remboursement_lapis");
        if (lapis > 0) {
            joueur.method_31548().method_7398(new class_1799(class_1802.field_8759, lapis));
        }
    }

    // ---------------------------------------------------------------- Pêche

    /** Prise double : chaque prise a une chance de donner un poisson de plus. */
    public static void apresPeche(class_3222 joueur, int prises) {
        double chance = valeur(joueur, "prise_double");
        if (chance <= 0) return;
        for (int i = 0; i < prises; i++) {
            // The chance is in percent and is rolled separately for each catch.
            if (joueur.method_59922().method_43058() * 100 >= chance) continue;
            // Le poisson ajouté est tiré selon des probabilités fixes.
            double tirage = joueur.method_59922().method_43058();
            // Cumulative bounds give 60 %, 25 %, 13 % and 2 % for the four fish.
            class_1792 supplement = tirage < 0.6 ? class_1802.field_8429
                    : tirage < 0.85 ? class_1802.field_8209
                    : tirage < 0.98 ? class_1802.field_8846
                    : class_1802.field_8323;
            joueur.method_31548().method_7398(new class_1799(supplement));
        }
    }
}
