package fr.pelmeto.metiers;

import fr.pelmeto.metiers.mixin.BrewingStandAccessor;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1718;
import net.minecraft.class_173;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2589;
import net.minecraft.class_2604;
import net.minecraft.class_2680;
import net.minecraft.class_2716;
import net.minecraft.class_2739;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_3861;
import net.minecraft.class_39;
import net.minecraft.class_3956;
import net.minecraft.class_4590;
import net.minecraft.class_52;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8104;
import net.minecraft.class_8113;
import net.minecraft.class_8567;
import net.minecraft.class_8786;
import net.minecraft.class_9304;
import net.minecraft.class_9331;
import net.minecraft.class_9334;
import net.minecraft.class_9696;
import net.minecraft.server.MinecraftServer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Applique chaque effet de talent au bon moment (événement ou tick).
 * La valeur d'un talent vient du {@link Talents} d'un métier ; 0 = pas de talent.
 */
public final class TalentsEffets {

    /** Compteurs de statistiques. */
    public static int replantes = 0;
    public static int viandesCuites = 0;
    public static int lingotsBonus = 0;
    public static int surpuissances = 0;
    public static int tresors = 0;
    public static int brassagesAcceleres = 0;

    private TalentsEffets() {}

    // --- Utilitaires communs ---------------------------------------------

    private static double valeur(class_3222 joueur, String talent) {
        return Talents.valeur(MetiersMod.donnees.profil(joueur.method_5667()), talent);
    }

    /** Sur {@code nombre} essais, combien réussissent si chacun a {@code chance} % de chance. */
    private static int essais(class_3222 joueur, int nombre, double chance) {
        int reussites = 0;
        for (int k = 0; k < nombre; k++) {
            // Each trial is drawn on its own, and chance is a percentage: 0 or less never
            // succeeds, 100 or more always does. nombre 4 with chance 25 gives 1 on average.
            // nombre 0 or less gives 0.
            if (joueur.method_59922().method_43058() * 100.0 < chance) reussites++;
        }
        return reussites;
    }

    // --- Détecteur de minerai --------------------------------------------

    /** Cap sur le nombre de lueurs simultanées : une entité chacune, on limite pour rester sain. */
    private static final int MAX_LUEURS = 200;

    private static final class Lueurs {
        class_5321<class_1937> monde;
        /** Clé du bloc (position compactée en long) → id de la lueur d'affichage. */
        final Map<Long, Integer> ids = new HashMap<>();
        /** État des blocs au moment où leur lueur a été créée, pour détecter les changements. */
        final Map<Long, class_2680> etats = new HashMap<>();
    }

    private static final Map<UUID, Lueurs> lueurs = new HashMap<>();

    /** Nombre de lueurs actuellement affichées au joueur. */
    public static int lueurs(UUID uuid) {
        Lueurs lueurs = TalentsEffets.lueurs.get(uuid);
        return lueurs == null ? 0 : lueurs.ids.size();
    }

    /** Minerai au sens des tags conventionnels, plus les débris antiques. */
    public static boolean estMinerai(class_2680 etat) {
        return etat.method_26164(ConventionalBlockTags.ORES) || etat.method_27852(class_2246.field_22109);
    }

    /** Couleur de la lueur selon le type de minerai. */
    public static int couleur(class_2680 etat) {
        if (etat.method_26164(class_3481.field_28989)) return 0x5DECF5;
        if (etat.method_26164(class_3481.field_29194)) return 0x2EE07A;
        if (etat.method_26164(class_3481.field_23062)) return 0xFFD34D;
        if (etat.method_26164(class_3481.field_28988)) return 0xE8B894;
        if (etat.method_26164(class_3481.field_29195)) return 0xE07B50;
        if (etat.method_26164(class_3481.field_28990)) return 0xFF3030;
        if (etat.method_26164(class_3481.field_28991)) return 0x3F5FFF;
        if (etat.method_26164(class_3481.field_29193)) return 0x707070;
        if (etat.method_27852(class_2246.field_22109)) return 0xB0683F;
        if (etat.method_27852(class_2246.field_10213)) return 0xF4F4F4;
        return 0xC77DFF;
    }

    /**
     * Montre au joueur accroupi, pioche en main, les minerais à portée à travers les murs.
     * Les lueurs sont des entités d'affichage en surbrillance envoyées à ce seul joueur.
     */
    public static void detecteur(class_3222 joueur) {
        double valeur = valeur(joueur, "detecteur");
        boolean actif = valeur > 0 && joueur.method_5715() && !joueur.method_7325()
                && joueur.method_6047().method_31573(class_3489.field_42614);

        Lueurs lueurs = TalentsEffets.lueurs.get(joueur.method_5667());
        // As soon as any condition fails (no talent, standing up, spectator, other item), every
        // lueur is removed at once.
        if (!actif) {
            if (lueurs != null) effacer(joueur);
            return;
        }

        class_3218 monde = joueur.method_51469();
        if (lueurs != null && lueurs.monde != monde.method_27983()) {
            effacer(joueur); // changement de dimension : les anciennes lueurs n'ont pas leur place
            lueurs = null;
        }
        if (lueurs == null) {
            lueurs = new Lueurs();
            lueurs.monde = monde.method_27983();
            TalentsEffets.lueurs.put(joueur.method_5667(), lueurs);
        }

        // The radius grows with the talent and stops at 16: value 3 gives 5, value 20 gives 16.
        // The cube scanned on each call has (2r+1)^3 blocks, 35937 at the cap.
        int rayon = (int) Math.min(16, 2 + Math.round(valeur));
        class_2338 centre = joueur.method_24515();

        List<class_2338> positions = new ArrayList<>();
        class_2338.class_2339 curseur = new class_2338.class_2339();
        for (int dx = -rayon; dx <= rayon; dx++)
            for (int dy = -rayon; dy <= rayon; dy++)
                for (int dz = -rayon; dz <= rayon; dz++) {
                    curseur.method_10103(centre.method_10263() + dx, centre.method_10264() + dy, centre.method_10260() + dz);
                    if (estMinerai(monde.method_8320(curseur))) positions.add(curseur.method_10062());
                }
        // Only the MAX_LUEURS closest to the player's block remain. Ones dropped this way are
        // switched off below like broken ores.
        if (positions.size() > MAX_LUEURS) {
            // S'il y en a trop, on garde les plus proches du joueur.
            positions.sort(Comparator.comparingDouble(p -> p.method_10262(centre)));
            positions = positions.subList(0, MAX_LUEURS);
        }

        Set<Long> cles = new HashSet<>();
        for (class_2338 pos : positions) cles.add(pos.method_10063());

        // Minerais cassés (ou transformés) → on éteint leur lueur.
        List<Integer> retirees = new ArrayList<>();
        // Entries are removed through the iterator so the map can change while it is walked. ids
        // and etats must stay keyed by the same positions.
        Iterator<Map.Entry<Long, Integer>> it = lueurs.ids.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Integer> entry = it.next();
            // A lueur is kept only if its block is still among the nearest ores and its state is
            // the same object recorded when it was shown. Otherwise it is removed here, and the
            // loop below shows it again if it is still an ore.
            if (cles.contains(entry.getKey())
                    && monde.method_8320(class_2338.method_10092(entry.getKey())) == lueurs.etats.get(entry.getKey())) continue;
            retirees.add(entry.getValue());
            lueurs.etats.remove(entry.getKey());
            it.remove();
        }
        if (!retirees.isEmpty()) {
            joueur.field_13987.method_14364(new class_2716(retirees.stream().mapToInt(Integer::intValue).toArray()));
        }

        // Minerais apparus à portée → on allume leur lueur.
        for (class_2338 pos : positions) {
            long cle = pos.method_10063();
            // Ores that already have a lueur are skipped, so a call sends packets only for new
            // ones.
            if (lueurs.ids.containsKey(cle)) continue;
            class_2680 etat = monde.method_8320(pos);
            int id = montrer(joueur, monde, pos, etat);
            lueurs.ids.put(cle, id);
            lueurs.etats.put(cle, etat);
        }
    }

    private static int montrer(class_3222 joueur, class_3218 monde, class_2338 pos, class_2680 etat) {
        // The entity is never added to the world here. Only its spawn and data packets go to this
        // player, and its id is what is later sent for removal.
        class_8113.class_8115 lueur = new class_8113.class_8115(class_1299.field_42460, monde);
        lueur.method_48883(etat);
        lueur.method_5834(true);
        lueur.method_48858(couleur(etat));
        lueur.method_48846(new class_8104(15, 15)); // luminosité maximale
        // Un cube légèrement plus grand que le bloc, pour ne pas se confondre avec ses faces.
        float marge = 0.003F;
        lueur.method_48849(new class_4590(
                new Vector3f(-marge, -marge, -marge), new Quaternionf(),
                new Vector3f(1 + 2 * marge, 1 + 2 * marge, 1 + 2 * marge), new Quaternionf()));
        lueur.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());

        joueur.field_13987.method_14364(new class_2604(
                lueur.method_5628(), lueur.method_5667(), pos.method_10263(), pos.method_10264(), pos.method_10260(),
                0, 0, class_1299.field_42460, 0, class_243.field_1353, 0));
        // The data packet follows the spawn packet, so the client already knows the id. It is sent
        // only when there is data.
        List donnees = lueur.method_5841().method_46357();
        if (donnees != null && !donnees.isEmpty()) {
            joueur.field_13987.method_14364(new class_2739(lueur.method_5628(), donnees));
        }
        return lueur.method_5628();
    }

    private static void effacer(class_3222 joueur) {
        // The entry leaves the map before the removal packet, so the next active call starts from
        // an empty set.
        Lueurs lueurs = TalentsEffets.lueurs.remove(joueur.method_5667());
        if (lueurs == null || lueurs.ids.isEmpty()) return;
        joueur.field_13987.method_14364(new class_2716(lueurs.ids.values().stream().mapToInt(Integer::intValue).toArray()));
    }

    /** Appelé à la déconnexion (la connexion n'existe plus : rien à lui envoyer). */
    public static void deconnexion(UUID uuid) {
        lueurs.remove(uuid);
    }

    // --- Replantation ----------------------------------------------------

    private record Plantation(class_3218 monde, class_2338 pos, class_2680 pousse) {}

    // Plantations en attente, traitées en fin de tick.
    private static final List<Plantation> plantations = new ArrayList<>();

    /**
     * Après la casse d'un tronc posé sur de la terre : chance de replanter sa pousse,
     * à la fin du tick.
     */
    public static void apresCasse(class_3222 joueur, class_3218 monde, class_2338 pos, class_2680 etat) {
        if (!etat.method_26164(class_3481.field_15475)) return;
        double valeur = valeur(joueur, "replantation");
        if (valeur <= 0) return;
        if (!monde.method_8320(pos.method_10074()).method_26164(class_3481.field_29822)) return; // pas de sol fertile → rien à replanter
        class_2248 pousse = pousse(etat.method_26204());
        if (pousse == null) return;
        // valeur is the chance in percent: 30 replants about 3 logs out of 10.
        if (joueur.method_59922().method_43058() * 100 >= valeur) return;
        // Planting is deferred to finDeTick, which places the sapling only if the spot is then air
        // and can hold it. The position is copied because the list outlives this call.
        plantations.add(new Plantation(monde, pos.method_10062(), pousse.method_9564()));
    }

    /**
     * La pousse associée à un tronc : « xxx_log » → « xxx_sapling » ou « xxx_propagule » du même
     * espace de noms ; null pour un tronc écorcé, un bloc sans « _log » ou sans pousse connue.
     */
    public static class_2248 pousse(class_2248 tronc) {
        class_2960 id = class_7923.field_41175.method_10221(tronc);
        String chemin = id.method_12832();
        // "oak_log" gives the base "oak", which is tried as "oak_sapling" and then "oak_propagule"
        // in the same namespace. "stripped_oak_log" and "oak_wood" give null.
        if (chemin.startsWith("stripped_") || !chemin.endsWith("_log")) return null;
        String base = chemin.substring(0, chemin.length() - "_log".length());
        for (String suffixe : new String[]{"_sapling", "_propagule"}) {
            class_2960 idPousse = class_2960.method_60655(id.method_12836(), base + suffixe);
            // The sapling suffix is tried first, so it wins when both exist.
            if (class_7923.field_41175.method_10250(idPousse)) return class_7923.field_41175.method_10223(idPousse);
        }
        return null;
    }

    // --- Boucher ---------------------------------------------------------

    /** Cuisson auto des aliments lâchés par la cible, avec une chance de pièces en plus. */
    public static void boucher(class_3222 joueur, class_3218 monde, class_1309 cible) {
        if (cible instanceof class_1569 || cible instanceof class_1657) return; // ni les monstres ni les joueurs
        double valeur = valeur(joueur, "boucher");
        if (valeur <= 0) return;

        List<class_1542> items = monde.method_8390(class_1542.class,
                cible.method_5829().method_1014(1.5), e -> e.method_6985() < 2 && !e.method_31481());
        for (class_1542 item : items) {
            class_1799 stack = item.method_6983();
            // Stacks without this component are left alone. cuire demands the same component of
            // its result.
            if (!stack.method_57826(class_9334.field_50075)) continue;
            class_1799 cuit = cuire(monde, stack);
            int quantite = stack.method_7947();
            // One bonus trial per item in the stack: 3 items at value 50 give 1.5 extra on
            // average.
            int essais = essais(joueur, quantite, valeur);
            if (cuit != null) {
                // The cooked copy replaces the raw stack with quantite + essais items, e.g. 2 raw
                // and 1 success give 3 cooked.
                item.method_6979(cuit.method_46651(quantite + essais));
                // Only the original items are counted, not the bonus.
                viandesCuites += quantite;
            } else if (essais > 0) {
                // Pas de cuisson possible : le bonus s'ajoute quand même à la pile crue.
                stack.method_7933(essais);
                item.method_6979(stack);
            }
        }
    }

    private static class_1799 cuire(class_3218 monde, class_1799 pile) {
        Optional<class_8786<class_3861>> recette =
                monde.method_8433().method_8132(class_3956.field_17546, new class_9696(pile.method_46651(1)), monde);
        if (recette.isEmpty()) return null;
        class_1799 resultat = recette.get().comp_1933().method_8110(monde.method_30349());
        // An empty result, or one without the component, counts as not cookable.
        return resultat.method_7960() || !resultat.method_57826(class_9334.field_50075) ? null : resultat;
    }

    // --- Fonderie --------------------------------------------------------

    /** Chance, pour chaque lingot récupéré, d'en obtenir un de plus. */
    public static void fonderie(class_1657 entite, class_1799 pile) {
        if (!(entite instanceof class_3222 joueur) || pile.method_7960() || !pile.method_31573(ConventionalItemTags.INGOTS)) return;
        double valeur = valeur(joueur, "fonderie");
        if (valeur <= 0) return;
        // One trial per ingot. The bonus is handed out as a separate stack of bonus items, and
        // pile itself is not changed.
        int bonus = essais(joueur, pile.method_7947(), valeur);
        if (bonus <= 0) return;
        lingotsBonus += bonus;
        joueur.method_31548().method_7398(pile.method_46651(bonus));
        joueur.method_7353(class_2561.method_43470("\uD83D\uDD25 Fonderie : +" + bonus + " ")
                .method_10852(pile.method_7964()).method_27692(class_124.field_1065), true);
    }

    // --- Surpuissance ----------------------------------------------------

    /** Sur une table d'enchantement, chance d'augmenter d'un niveau les enchantements de l'objet posé. */
    public static void surpuissance(class_3222 joueur) {
        if (!(joueur.field_7512 instanceof class_1718 menu)) return;
        double valeur = valeur(joueur, "surpuissance");
        if (valeur <= 0) return;
        class_1799 pile = menu.method_7611(0).method_7677();
        if (pile.method_7960()) return;
        // The menu is only touched when something actually changed.
        if (ameliorer(joueur, pile, valeur)) menu.method_7623();
    }

    /**
     * Chaque enchantement à plusieurs niveaux, jusqu'au maximum vanilla compris, a une chance
     * de gagner un niveau.
     */
    public static boolean ameliorer(class_3222 joueur, class_1799 pile, double chance) {
        class_9331<class_9304> composant = pile.method_57826(class_9334.field_49643)
                ? class_9334.field_49643 : class_9334.field_49633;
        class_9304 enchants = pile.method_57825(composant, class_9304.field_49385);
        if (enchants.method_57543()) return false;
        class_9304.class_9305 edition = new class_9304.class_9305(enchants);
        class_5250 message = class_2561.method_43473();
        boolean trouve = false;
        for (Object2IntMap.Entry<class_6880<class_1887>> entry : enchants.method_57539()) {
            class_6880<class_1887> enchant = entry.getKey();
            int niveau = entry.getIntValue();
            int max = enchant.comp_349().method_8183();
            // niveau equal to max still rolls, so max 5 lets level 5 become 6, while 6 stays at 6.
            // Enchantments with a maximum of 1 never change.
            if (max <= 1 || niveau > max) continue; // au plus un cran au-dessus du maximum vanilla
            if (joueur.method_59922().method_43058() * 100 >= chance) continue;
            // Changes go into edition, built from the original, while the loop reads enchants, so
            // they do not affect the iteration.
            edition.method_57547(enchant, niveau + 1);
            if (trouve) message.method_27693(", ");
            message.method_10852(class_1887.method_8179(enchant, niveau + 1));
            trouve = true;
        }
        if (!trouve) return false;
        // The component is written back, to the same one that was read, only when at least one
        // enchantment rose.
        pile.method_57379(composant, edition.method_57549());
        surpuissances++;
        joueur.method_7353(class_2561.method_43470("✨ Surpuissance ! ").method_27692(class_124.field_1076)
                .method_10852(message.method_27692(class_124.field_1075)), false);
        return true;
    }

    // --- Trésors ---------------------------------------------------------

    /** Chance, pour chaque prise, d'un trésor supplémentaire tiré de la table de butin de pêche. */
    public static void tresors(class_3222 joueur, int prises) {
        double valeur = valeur(joueur, "tresors");
        if (valeur <= 0) return;
        int bonus = essais(joueur, prises, valeur);
        if (bonus <= 0) return;
        class_3218 monde = joueur.method_51469();
        try {
            class_52 table = monde.method_8503().method_58576().method_58295(class_39.field_854);
            // Each success rolls the table once, and one roll may yield several items, each
            // counted and announced.
            for (int k = 0; k < bonus; k++) {
                for (class_1799 tresor : table.method_51878(new class_8567.class_8568(monde)
                        .method_51874(class_181.field_24424, joueur.method_19538())
                        .method_51874(class_181.field_1229, joueur.method_6047())
                        .method_51877(class_181.field_1226, joueur).method_51871(joueur.method_7292())
                        .method_51875(class_173.field_1176))) {
                    tresors++;
                    joueur.method_7353(class_2561.method_43470("\ud83c\udfa3 Tr\u00e9sor : ")
                            .method_27692(class_124.field_1075).method_10852(tresor.method_7964()), false);
                    joueur.method_31548().method_7398(tresor);
                }
            }
        } catch (Exception e) {
            MetiersMod.LOGGER.warn("[M\u00e9tiers] Tr\u00e9sor de p\u00eache impossible : {}", e.toString());
        }
    }

    // --- Brassage --------------------------------------------------------

    private static final Map<class_2589, Double> vitesses = new HashMap<>();
    private static final Map<class_2589, Double> reste = new HashMap<>();

    /**
     * Accélère les brassages en cours à moins de 8 blocs d'un joueur (valeur du talent en % de
     * vitesse) : le compteur du stand est avancé de l'équivalent en ticks, mais jamais jusqu'à la
     * fin — c'est le tick vanilla qui termine le brassage, donc la potion reste vanilla.
     */
    public static void brassage(MinecraftServer serveur, int tick) {
        // The set of stands in range is rebuilt only every 20 ticks. In between, the cached speeds
        // are applied on every tick.
        if (tick % 20 == 0) {
            vitesses.clear();
            for (class_3222 joueur : serveur.method_3760().method_14571()) {
                double valeur = valeur(joueur, "brassage");
                if (valeur <= 0 || joueur.method_7325()) continue;
                class_3218 monde = joueur.method_51469();
                class_2338 centre = joueur.method_24515();
                // Covers the chunks touched by x-8..x+8 and z-8..z+8. For example, x = 5 gives cx
                // from -1 to 0, because the shift rounds negative values down.
                for (int cx = (centre.method_10263() - 8) >> 4; cx <= (centre.method_10263() + 8) >> 4; cx++)
                    for (int cz = (centre.method_10260() - 8) >> 4; cz <= (centre.method_10260() + 8) >> 4; cz++) {
                        class_2818 chunk = monde.method_14178().method_21730(cx, cz);
                        if (chunk == null) continue;
                        for (class_2586 bloc : chunk.method_12214().values()) {
                            if (bloc instanceof class_2589 stand && !stand.method_11015()
                                    && bloc.method_11016().method_10262(centre) <= 64.0) {
                                // sur les chevauchements entre joueurs, le meilleur palier gagne
                                vitesses.merge(stand, valeur, Math::max);
                            }
                        }
                    }
            }
            // Remainders survive only for stands still in range, so the map cannot grow with
            // stands nobody is near.
            reste.keySet().retainAll(vitesses.keySet());
        }

        for (Map.Entry<class_2589, Double> entry : vitesses.entrySet()) {
            class_2589 stand = entry.getKey();
            if (stand.method_11015()) continue;
            BrewingStandAccessor acces = (BrewingStandAccessor) stand;
            int temps = acces.getMetiersBrewTime();
            if (temps <= 1) { reste.remove(stand); continue; } // pas de brassage, ou presque : le vanilla gère la fin
            // The talent adds value/100 ticks per server tick, with fractions carried over. Value
            // 50 gives one extra tick every second tick; value 250 gives 2, then 3, alternately.
            double cumul = reste.getOrDefault(stand, 0.0) + entry.getValue() / 100.0;
            // Capped at temps - 1 so at least one tick is always left for the vanilla step to
            // finish the brew. For example, temps 3 and cumul 4.2 give avance 2, the counter drops
            // to 1, and the 2.2 of surplus is kept.
            int avance = (int) Math.min(Math.floor(cumul), temps - 1);
            if (avance > 0) {
                acces.setMetiersBrewTime(temps - avance); // le vanilla retirera 1 → on a bien gagné `avance`
                cumul -= avance;
                brassagesAcceleres += avance;
            }
            // The leftover fraction is kept per stand between ticks. It is dropped when the stand
            // leaves every player's range or its counter falls to 1 or less.
            reste.put(stand, cumul);
        }
    }

    // --- Câblage en fin de tick ------------------------------------------

    /** En fin de tick : replante là où le tronc a laissé de l'air et où la pousse peut tenir. */
    public static void finDeTick() {
        if (plantations.isEmpty()) return;
        for (Plantation plantation : plantations) {
            class_2680 sur = plantation.monde().method_8320(plantation.pos());
            // A spot that is no longer air, or that the sapling cannot survive on, is skipped for
            // good. There is no retry on a later tick.
            if (!sur.method_26215() || !plantation.pousse().method_26184(plantation.monde(), plantation.pos())) continue;
            plantation.monde().method_8501(plantation.pos(), plantation.pousse());
            plantation.monde().method_14199(class_2398.field_11211,
                    plantation.pos().method_10263() + 0.5, plantation.pos().method_10264() + 0.5, plantation.pos().method_10260() + 0.5,
                    8, 0.3, 0.3, 0.3, 0.0);
            replantes++;
        }
        // The queue is emptied whether or not anything was planted.
        plantations.clear();
    }
}
