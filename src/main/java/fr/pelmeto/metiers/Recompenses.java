/*
 * Grants level-milestone reward chests for each job and turns them into items when a chest is
 * opened. lire parses the rewards section of the config into Config, whose per-job TreeMap keeps
 * thresholds in ascending order. verifier walks those thresholds against the player's stored
 * progression, gives a chest built by creerCoffre for each newly reached one, and records the
 * highest threshold delivered. Right-clicking the chest calls ouvrir, which reads the job,
 * threshold and prestige stored on the stack, looks the reward up in the current config, draws the
 * contents through tirer and creer, and then consumes one chest. contenuJson serialises a
 * threshold for display, and parDefaut builds default JSON in the shape lire reads; enregistrer
 * must run before any chest is created because creerCoffre builds on COFFRE.
 */
package fr.pelmeto.metiers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Récompenses de palier : à chaque palier de niveau d'un métier, le joueur
 * reçoit un coffre à ouvrir d'un clic droit. Le contenu est tiré à
 * l'ouverture depuis la config JSON : objets fixes, un objet au hasard parmi
 * un pool, et de l'XP vanilla. Chaque prestige augmente les quantités.
 */
public final class Recompenses {

    /** Un lot = un objet (quantité tirée entre min et max), optionnellement enchanté. */
    public static final class Lot {
        /**
         * Item id as written in the config. It is resolved only when drawn or previewed, so an id
         * absent from the item registry makes the lot yield nothing instead of failing when the
         * config loads.
         */
        public String item;
        /**
         * lireLots keeps min at least 1 and max at least min, so the random range in creer is
         * never empty or negative.
         */
        public int min = 1;
        public int max = 1;
        /**
         * Enchantment id mapped to level, kept in insertion order so the preview lists
         * enchantments in config order. Levels are raised to at least 1 when read.
         */
        public final Map<String, Integer> enchantements = new LinkedHashMap<>();
    }

    /** Une récompense de palier. */
    public static final class Palier {
        /**
         * Every lot here is given. unParmi adds at most one lot, drawn uniformly among the lots
         * whose item exists, and nothing if none of them exists.
         */
        public final List<Lot> toujours = new ArrayList<>();
        public final List<Lot> unParmi = new ArrayList<>();
        /** Expérience vanilla (niveaux d'XP verts) offerte en plus. */
        public int xpVanilla = 0;
    }

    /** La section « recompenses » de la config JSON. */
    public static final class Config {
        /**
         * Only gates delivery in verifier. Chests already in inventories still open when this is
         * false, because ouvrir does not check it.
         */
        public boolean actif = true;
        /** Bonus de quantité (en %) par prestige sur les objets stackables. */
        public int bonusQuantiteParPrestige = 25;
        /**
         * Job id mapped to its thresholds. The TreeMap keeps keys ascending, and verifier,
         * palierAtteint and the last-threshold test in creerCoffre all depend on that order.
         */
        public final Map<String, TreeMap<Integer, Palier>> metiers = new LinkedHashMap<>();

        /**
         * Returns null when either the job or that exact threshold is missing. ouvrir treats the
         * null as a chest that matches no reward.
         */
        public Palier palier(String metierId, int niveau) {
            var paliers = metiers.get(metierId);
            return paliers == null ? null : paliers.get(niveau);
        }

        /**
         * Returns a new list of thresholds in ascending order, or an empty list for an unknown
         * job, so callers can loop over it without a null check.
         */
        public List<Integer> paliers(String metierId) {
            var paliers = metiers.get(metierId);
            return paliers == null ? List.of() : new ArrayList<>(paliers.keySet());
        }
    }

    /* ======================== Lecture de la config ======================== */

    public static Config lire(JsonObject racine) {
        // Starts from the field defaults, so any absent key keeps its default value. A null root
        // yields an enabled config with no jobs.
        Config cfg = new Config();
        if (racine == null) return cfg;
        if (racine.has("actif")) {
            cfg.actif = racine.get("actif").getAsBoolean();
        }
        if (racine.has("bonus_quantite_pourcent_par_prestige")) {
            // A negative percentage is clamped to 0, so prestige can never shrink quantities.
            cfg.bonusQuantiteParPrestige =
                    Math.max(0, racine.get("bonus_quantite_pourcent_par_prestige").getAsInt());
        }
        if (racine.has("metiers") && racine.get("metiers").isJsonObject()) {
            for (var entree : racine.getAsJsonObject("metiers").entrySet()) {
                // Each job gets its own map, and the map is stored even when empty, so paliers()
                // returns an empty list for that job.
                TreeMap<Integer, Palier> paliersMetier = new TreeMap<>();
                for (var e : entree.getValue().getAsJsonObject().entrySet()) {
                    int seuil;
                    try {
                        // Keys are threshold levels written as text, and trim lets " 20 " parse as
                        // 20.
                        seuil = Integer.parseInt(e.getKey().trim());
                    } catch (NumberFormatException err) {
                        continue; // clé non numérique : ignorée
                    }
                    JsonObject o = e.getValue().getAsJsonObject();
                    Palier p = new Palier();
                    lireLots(o, "toujours", p.toujours);
                    lireLots(o, "un_parmi", p.unParmi);
                    if (o.has("xp_vanilla")) {
                        p.xpVanilla = Math.max(0, o.get("xp_vanilla").getAsInt());
                    }
                    // A threshold of zero or below is parsed but dropped, so every stored
                    // threshold is positive. That lets verifier start its delivered marker at 0
                    // and still deliver the first threshold.
                    if (seuil > 0) paliersMetier.put(seuil, p);
                }
                cfg.metiers.put(entree.getKey(), paliersMetier);
            }
        }
        return cfg;
    }

    /**
     * A missing or non-array key leaves the target list unchanged, and entries without "item" are
     * skipped. Example: {"item":"x","min":0} gives min 1 and max 1; {"item":"x","min":5,"max":3}
     * gives max 5.
     */
    private static void lireLots(JsonObject o, String cle, List<Lot> cible) {
        if (!o.has(cle) || !o.get(cle).isJsonArray()) return;
        for (var elem : o.getAsJsonArray(cle)) {
            JsonObject l = elem.getAsJsonObject();
            if (!l.has("item")) continue;
            Lot lot = new Lot();
            lot.item = l.get("item").getAsString();
            lot.min = l.has("min") ? Math.max(1, l.get("min").getAsInt()) : 1;
            lot.max = l.has("max") ? Math.max(lot.min, l.get("max").getAsInt()) : lot.min;
            if (l.has("enchantements") && l.get("enchantements").isJsonObject()) {
                for (var e : l.getAsJsonObject("enchantements").entrySet()) {
                    lot.enchantements.put(e.getKey(), Math.max(1, e.getValue().getAsInt()));
                }
            }
            cible.add(lot);
        }
    }

    /* ============================ Le coffre ============================ */

    public static final class_2960 ID_COFFRE = class_2960.method_60655("metiers", "coffre_recompense");
    /**
     * Assigned only by enregistrer and null until then, so creerCoffre must not run earlier.
     */
    public static class_1792 COFFRE;

    public static void enregistrer() {
        // Registers the chest under metiers:coffre_recompense with a stack size of 16 and keeps
        // the registered instance in COFFRE for creerCoffre.
        COFFRE = class_2378.method_10230(class_7923.field_41178, ID_COFFRE,
                new Coffre(new class_1792.class_1793()
                        .method_7889(16) // empilables
                        .method_7894(class_1814.field_8904)));
    }

    /** Le coffre : clic droit = l'ouvre et le consomme. */
    public static final class Coffre extends class_1792 {
        public Coffre(class_1792.class_1793 settings) {
            super(settings);
        }

        /**
         * Opening runs only on the logical server with a server player, so rewards are rolled
         * once. quantite is fixed before any chest is consumed, and the loop also stops when the
         * stack has emptied. It stops as well when ouvrir returns false for a chest matching no
         * reward, which leaves the remaining chests untouched.
         */
        @Override
        public class_1271<class_1799> method_7836(class_1937 monde, class_1657 joueur, class_1268 main) {
            class_1799 pile = joueur.method_5998(main);
            if (!monde.method_8608() && joueur instanceof class_3222 serveur) {
                // Accroupi + clic droit = ouvre toute la pile d'un coup (hors créatif).
                int quantite = joueur.method_5715() && !serveur.method_7337()
                        ? pile.method_7947() : 1;
                for (int i = 0; i < quantite && !pile.method_7960(); i++) {
                    if (!ouvrir(serveur, pile)) break;
                }
            }
            return class_1271.method_29237(pile, monde.method_8608());
        }
    }

    /** Crée un coffre de récompense (nom coloré, lore, metadata pour l'ouverture). */
    public static class_1799 creerCoffre(Metier metier, int palier, int prestige) {
        // The job id, threshold and prestige are stored on the stack so ouvrir can rebuild the
        // reward later. Prestige is captured when the chest is delivered, so prestiging afterwards
        // does not change the bonus of an older chest.
        class_1799 coffre = new class_1799(COFFRE);
        class_2487 meta = new class_2487();
        meta.method_10582("metier", metier.id);
        meta.method_10569("palier", palier);
        meta.method_10569("prestige", prestige);
        coffre.method_57379(class_9334.field_49628, class_9279.method_57456(meta));
        coffre.method_57379(class_9334.field_50239, nomCoffre(metier, palier, prestige));
        coffre.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43470("R\u00e9compense de palier").method_27694(s -> s.method_10978(false)).method_27692(class_124.field_1080),
                class_2561.method_43470("Clic droit pour l'ouvrir !").method_27694(s -> s.method_10978(false)).method_27692(class_124.field_1054))));
        // Brillance d'enchantement au dernier palier du métier
        List<Integer> paliers = MetiersMod.config.recompenses.paliers(metier.id);
        // paliers is ascending, so its last element is the job's highest threshold. With the
        // default thresholds 10 to 50, only the threshold-50 chest glows; the >= also covers a
        // chest whose threshold sits above the highest one currently configured.
        if (!paliers.isEmpty() && palier >= paliers.get(paliers.size() - 1)) {
            coffre.method_57379(class_9334.field_49641, true);
        }
        return coffre;
    }

    public static class_5250 nomCoffre(Metier metier, int palier, int prestige) {
        // Example: threshold 30 at prestige 2 reads "Coffre <title> — niv. 30 ★2", and at prestige
        // 0 the star part is left out. ouvrir reuses this name in its announcement.
        return class_2561.method_43470("Coffre ").method_27692(class_124.field_1065)
                .method_10852(metier.titre())
                .method_10852(class_2561.method_43470(" \u2014 niv. " + palier + (prestige > 0 ? " \u2605" + prestige : ""))
                        .method_27692(class_124.field_1065));
    }

    /* ============================ Le flux ============================ */

    /**
     * Donne au joueur les coffres des paliers pas encore livrés (pour un métier).
     * {@code rattrapage} choisit le message annonçant chaque coffre.
     * Retourne le nombre de coffres livrés.
     */
    public static int verifier(class_3222 joueur, Metier metier, boolean rattrapage) {
        // Thresholds are delivered in ascending order and prog.palier moves up after each one, so
        // the stored marker is the highest threshold delivered and a repeated call gives nothing.
        // Example: marker 10, level 35 and thresholds 10 to 50 deliver 20 and 30, leave the marker
        // at 30 and return 2.
        Config cfg = MetiersMod.config.recompenses;
        if (!cfg.actif) return 0;
        DonneesJoueurs.Progression prog = MetiersMod.donnees.profil(joueur.method_5667()).get(metier.id);
        // A negative marker is reset to 0 so the <= test below treats every positive threshold as
        // not yet delivered.
        if (prog.palier < 0) prog.palier = 0;
        int livres = 0;
        for (int seuil : cfg.paliers(metier.id)) {
            // Skips thresholds already delivered and those above the player's current level.
            if (seuil <= prog.palier || seuil > prog.niveau) continue;
            class_1799 coffre = creerCoffre(metier, seuil, prog.prestige);
            joueur.method_7353(class_2561.method_43470(rattrapage ? "\u2726 R\u00e9compense d'un palier d\u00e9j\u00e0 atteint : " : "  \u2726 R\u00e9compense : ")
                    .method_27692(class_124.field_1065)
                    .method_10852(coffre.method_7954())
                    .method_10852(class_2561.method_43470(" \u2014 clic droit pour l'ouvrir !").method_27692(class_124.field_1054)), false);
            joueur.method_31548().method_7398(coffre);
            // The marker is advanced for each chest. Because thresholds ascend, it ends on the
            // highest one delivered in this pass.
            prog.palier = seuil;
            livres++;
        }
        // The data is flagged for saving and one sound is played only when at least one chest was
        // delivered, however many there were.
        if (livres > 0) {
            MetiersMod.donnees.marquerModifie();
            joueur.method_51469().method_8396(null, joueur.method_24515(),
                    class_3417.field_15197, class_3419.field_15248, 0.8f, 0.7f);
        }
        return livres;
    }

    /** Vérifie les paliers de tous les métiers (message de rattrapage). */
    public static void verifierTous(class_3222 joueur) {
        // Passes rattrapage as true, so every chest is announced as belonging to a threshold
        // already reached. Each job is checked on its own, and the delivered counts are discarded.
        for (Metier metier : MetiersMod.config.metiers) {
            verifier(joueur, metier, true);
        }
    }

    /** Le palier max d'un métier déjà atteint (0 = aucun). */
    public static int palierAtteint(String metierId, int niveau) {
        // Thresholds ascend, so the last one not above niveau is the maximum. Example: level 25
        // with thresholds 10 to 50 gives 20, and level 5 gives 0.
        int max = 0;
        for (int seuil : MetiersMod.config.recompenses.paliers(metierId)) {
            if (seuil <= niveau) max = seuil;
        }
        return max;
    }

    /** Ouvre un coffre : crée et donne les récompenses, joue les effets, consomme. */
    public static boolean ouvrir(class_3222 joueur, class_1799 coffre) {
        class_9279 custom = coffre.method_57824(class_9334.field_49628);
        // A stack without custom data is read as an empty compound, so the lookups below never
        // dereference a null.
        class_2487 meta = custom == null ? new class_2487() : custom.method_57461();
        Metier metier = MetiersMod.config.metier(meta.method_10558("metier"));
        int palier = meta.method_10550("palier");
        int prestige = meta.method_10550("prestige");
        // The reward comes from the current config, not from the chest, so editing the config
        // changes what existing chests contain. A removed job or threshold leaves r null.
        Palier r = metier == null ? null
                : MetiersMod.config.recompenses.palier(metier.id, palier);
        // The rejection leaves the chest unconsumed and returns false, which also ends the
        // bulk-opening loop in Coffre.
        if (r == null) {
            joueur.method_7353(class_2561.method_43470(
                    "Ce coffre ne correspond \u00e0 aucune r\u00e9compense de la config.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        // The contents are drawn before the announcement is built so the message can list them.
        List<class_1799> objets = tirer(joueur, r, prestige);

        class_5250 dire = class_2561.method_43470("\u2726 ").method_27692(class_124.field_1065)
                .method_10852(nomCoffre(metier, palier, prestige))
                .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1065));
        // premier suppresses the separator before the first entry. Example: two stacks and XP give
        // "A, 12 × B, +5 niveaux d'XP", and the count prefix appears only for counts above 1.
        boolean premier = true;
        for (class_1799 obj : objets) {
            if (!premier) dire.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            premier = false;
            dire.method_10852(class_2561.method_43470((obj.method_7947() > 1 ? obj.method_7947() + " \u00d7 " : ""))
                            .method_27692(class_124.field_1068))
                    .method_10852(obj.method_7954());
        }
        if (r.xpVanilla > 0) {
            if (!premier) dire.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            dire.method_10852(class_2561.method_43470("+" + r.xpVanilla + " niveaux d'XP").method_27692(class_124.field_1060));
            // The XP amount is the config value as is; the prestige bonus is not applied to it.
            joueur.method_7316(r.xpVanilla);
        }
        joueur.method_7353(dire, false);
        // The items are given only after the announcement has been sent.
        for (class_1799 obj : objets) {
            joueur.method_31548().method_7398(obj.method_7972());
        }
        // The chest is consumed only after the lookup succeeded and the contents were given, so
        // no reward lands in the hand slot that the last chest leaves empty.
        coffre.method_57008(1, joueur);
        class_3218 monde = joueur.method_51469();
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14982,
                class_3419.field_15248, 0.9f, 1.0f);
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14709,
                class_3419.field_15248, 0.6f, 1.3f);
        // Both particle bursts are centred 1.2 above the player's y coordinate.
        double hx = joueur.method_23317();
        double hy = joueur.method_23318() + 1.2;
        double hz = joueur.method_23321();
        monde.method_14199(class_2398.field_11211, hx, hy, hz, 25, 0.5, 0.6, 0.5, 0.1);
        monde.method_14199(class_2398.field_11220, hx, hy, hz, 30, 0.4, 0.6, 0.4, 0.3);
        return true;
    }

    /** Tire le contenu d'un palier : les objets fixes + un du pool, bonus de prestige. */
    public static List<class_1799> tirer(class_3222 joueur, Palier r, int prestige) {
        // Example: prestige 2 at 25 % gives 1.0 + 2 × 25 / 100.0 = 1.5. The percentage product is
        // computed in int and then divided by the double 100.0, so the fraction is kept.
        class_5819 rng = joueur.method_59922();
        double bonus = 1.0 + prestige * MetiersMod.config.recompenses.bonusQuantiteParPrestige / 100.0;
        List<class_1799> objets = new ArrayList<>();
        // Each fixed lot may produce several stacks, or none when its item does not exist.
        for (Lot lot : r.toujours) {
            objets.addAll(creer(joueur, lot, bonus, rng));
        }
        // Le tirage parmi le pool ne retient que les objets qui existent dans
        // cette installation (un objet de mod absent est ignoré).
        List<Lot> disponibles = new ArrayList<>();
        // Filtering before the draw keeps the single pick from landing on a lot that would give
        // nothing.
        for (Lot lot : r.unParmi) {
            if (item(lot.item).isPresent()) disponibles.add(lot);
        }
        if (!disponibles.isEmpty()) {
            // The index is drawn uniformly from 0 to size − 1, so every available lot has the same
            // chance.
            objets.addAll(creer(joueur, disponibles.get(rng.method_43048(disponibles.size())), bonus, rng));
        }
        return objets;
    }

    private static Optional<class_1792> item(String idTexte) {
        // An id that fails to parse gives an empty Optional instead of an exception. tirer, creer
        // and ajouterLigne all resolve items through this method.
        class_2960 id = class_2960.method_12829(idTexte);
        return id == null ? Optional.empty() : class_7923.field_41178.method_17966(id);
    }

    /** Crée les piles d'un lot (enchantements, quantité variable, bonus de prestige sur les objets empilables). */
    private static List<class_1799> creer(class_3222 joueur, Lot lot, double bonus, class_5819 rng) {
        var optionnel = item(lot.item);
        // A lot whose item is missing contributes an empty list.
        if (optionnel.isEmpty()) return List.of(); // mod absent : rien pour ce lot
        class_1792 item = optionnel.get();
        class_1799 stack = new class_1799(item);
        if (!lot.enchantements.isEmpty()) {
            // Enchantments are looked up in the world's enchantment registry. An id that fails to
            // parse or is not registered is skipped, so the stack can carry fewer enchantments
            // than configured.
            var registre = joueur.method_51469().method_30349()
                    .method_30530(class_7924.field_41265);
            class_1890.method_57531(stack, mutable -> {
                for (var e : lot.enchantements.entrySet()) {
                    class_2960 id = class_2960.method_12829(e.getKey());
                    if (id == null) continue;
                    registre.method_40264(class_5321.method_29179(class_7924.field_41265, id))
                            .ifPresent(ench -> mutable.method_57547(ench, e.getValue()));
                }
            });
        }
        // Example: min 8 and max 16 give 8 + a draw from 0 to 8, so 8 to 16. When min equals max,
        // no random number is drawn.
        int quantite = lot.min + (lot.max > lot.min ? rng.method_43048(lot.max - lot.min + 1) : 0);
        // The prestige bonus applies only to items that stack, so a tool still comes as a single
        // piece. Math.round rounds half up, so 12 × 1.5 gives 18 and 13 × 1.25 = 16.25 gives 16.
        if (stack.method_7914() > 1) {
            quantite = (int) Math.round(quantite * bonus);
        }
        // Découpé en piles de taille max, au plus 20 piles
        List<class_1799> piles = new ArrayList<>();
        // Math.max keeps n at least 1, so the loop always ends. Example: 150 items with a stack
        // size of 64 give 64, 64 and 22. Splitting stops at 20 stacks, so any amount beyond 20
        // full stacks is dropped.
        int tailleMax = Math.max(1, stack.method_7914());
        while (quantite > 0 && piles.size() < 20) {
            int n = Math.min(quantite, tailleMax);
            piles.add(stack.method_46651(n));
            quantite -= n;
        }
        return piles;
    }

    /* ======================= Prévisualisation (GUI) ======================= */

    /**
     * Contenu d'un palier en JSON pour l'affichage : une ligne pour les objets
     * toujours donnés, une pour le pool dont un seul objet est tiré, puis l'XP.
     * Chaque objet porte sa clé de traduction, sa quantité et ses enchantements.
     */
    public static JsonArray contenuJson(Metier metier, int palier) {
        // The array holds up to two line objects {t: title, o: [{cle, q, e}]} followed by {xp}
        // when the XP is positive. It is empty when the job or threshold is unknown.
        JsonArray arr = new JsonArray();
        Palier r = MetiersMod.config.recompenses.palier(metier.id, palier);
        if (r == null) return arr;
        ajouterLigne(arr, "Toujours", r.toujours);
        ajouterLigne(arr, "+ un au hasard parmi", r.unParmi);
        if (r.xpVanilla > 0) {
            JsonObject xp = new JsonObject();
            xp.addProperty("xp", r.xpVanilla);
            arr.add(xp);
        }
        return arr;
    }

    /**
     * Lots whose item is missing are skipped, and a line with no remaining items is left out
     * entirely. "q" shows the raw config range without the prestige bonus, for example "8–16", or
     * "8" when min equals max.
     */
    private static void ajouterLigne(JsonArray arr, String titre, List<Lot> lots) {
        JsonArray objets = new JsonArray();
        for (Lot lot : lots) {
            var optionnel = item(lot.item);
            if (optionnel.isEmpty()) continue; // mod absent : objet ignoré
            JsonObject obj = new JsonObject();
            obj.addProperty("cle", optionnel.get().method_7876());
            obj.addProperty("q", lot.max > lot.min ? lot.min + "\u2013" + lot.max
                    : String.valueOf(lot.min));
            if (!lot.enchantements.isEmpty()) {
                JsonArray ench = new JsonArray();
                for (var e : lot.enchantements.entrySet()) {
                    class_2960 id = class_2960.method_12829(e.getKey());
                    if (id == null) continue;
                    JsonObject eo = new JsonObject();
                    // The translation key is built from the namespace and path, so
                    // minecraft:mending becomes enchantment.minecraft.mending.
                    eo.addProperty("cle", "enchantment." + id.method_12836() + "." + id.method_12832());
                    eo.addProperty("n", e.getValue());
                    ench.add(eo);
                }
                obj.add("e", ench);
            }
            objets.add(obj);
        }
        if (objets.isEmpty()) return;
        JsonObject ligne = new JsonObject();
        ligne.addProperty("t", titre);
        ligne.add("o", objets);
        arr.add(ligne);
    }

    /* ======================= Config par défaut ======================= */

    /** Seuils de niveau des paliers par défaut, dans l'ordre des paliers passés à M(). */
    private static final int[] PALIERS = {10, 20, 30, 40, 50};

    /** Récompenses par défaut : cinq paliers par métier. */
    public static JsonObject parDefaut() {
        JsonObject racine = new JsonObject();
        // lire never reads _aide; it only documents the format inside the generated file.
        racine.addProperty("_aide",
                "Un coffre a ouvrir a chaque palier de niveau. 'toujours' = tout est donne, "
                        + "'un_parmi' = UN objet tire au hasard (les objets de mods absents sont ignores), "
                        + "xp_vanilla = niveaux d'XP verts. Objet : {item, min, max} ou "
                        + "{item, enchantements: {id: niveau}}. "
                        + "Chaque prestige ajoute bonus_quantite_pourcent_par_prestige % de quantite.");
        racine.addProperty("actif", true);
        racine.addProperty("bonus_quantite_pourcent_par_prestige", 25);

        JsonObject metiers = new JsonObject();
        // Inside each M call, the pal arguments map in order to thresholds 10, 20, 30, 40 and 50.
        // The first argument of pal is the XP reward, not the threshold: the first mineur entry
        // becomes threshold 10 with 5 XP levels. Ids carrying a namespace other than minecraft are
        // skipped at draw time when that item is not registered.
        metiers.add("mineur", M(
                pal(5,
                        tj(it("iron_ingot", 8, 16), it("coal", 16, 24)),
                        up(it("diamond", 1, 2), it("gold_ingot", 6, 10),
                                it("redstone", 16, 32), it("lapis_lazuli", 16, 24))),
                pal(10,
                        tj(it("diamond", 2, 4), it("gold_ingot", 8, 12)),
                        up(livre("efficiency", 3), livre("unbreaking", 3),
                                it("emerald", 4, 8), it("mythicupgrades:topaz", 2, 4),
                                it("gobber2:gobber2_glob", 4, 8))),
                pal(15,
                        tj(it("diamond", 4, 6), it("obsidian", 8, 12)),
                        up(livre("fortune", 2), it("ancient_debris", 1, 2),
                                it("mythicupgrades:ruby", 3, 5), it("gobber2:gobber2_ingot", 2, 4))),
                pal(20,
                        tj(it("diamond", 6, 10), it("ancient_debris", 2, 3)),
                        up(livre("fortune", 3), livre("mending", 1),
                                it("gobber2:gobber2_ingot_nether", 2, 3),
                                it("mythicupgrades:sapphire", 3, 5))),
                pal(30,
                        tj(it("netherite_ingot", 1, 2), it("diamond_block", 2, 3)),
                        up(ench("diamond_pickaxe", "efficiency", 5, "unbreaking", 3, "fortune", 3, "mending", 1),
                                it("netherite_upgrade_smithing_template", 1, 2),
                                it("gobber2:gobber2_ingot_end", 2, 4),
                                it("mythicupgrades:mythic_upgrade_smithing_template", 1, 1)))
        ));
        metiers.add("bucheron", M(
                pal(5,
                        tj(it("oak_log", 32, 48), it("apple", 4, 8)),
                        up(ench("iron_axe", "efficiency", 2), it("golden_apple", 1, 1), livre("efficiency", 2))),
                pal(10,
                        tj(it("spruce_log", 32, 64), it("iron_ingot", 6, 10)),
                        up(livre("unbreaking", 2), it("golden_apple", 2, 3), it("diamond", 1, 2))),
                pal(15,
                        tj(it("dark_oak_log", 48, 64), it("golden_apple", 2, 3)),
                        up(ench("diamond_axe", "efficiency", 3, "unbreaking", 2),
                                livre("efficiency", 4), it("mythicupgrades:jade", 3, 5))),
                pal(20,
                        tj(it("cherry_log", 32, 64), it("diamond", 3, 5)),
                        up(livre("sharpness", 4), livre("mending", 1),
                                it("enchanted_golden_apple", 1, 1), it("mythicupgrades:peridot", 3, 5))),
                pal(30,
                        tj(it("enchanted_golden_apple", 1, 2), it("netherite_ingot", 1, 1)),
                        up(ench("diamond_axe", "efficiency", 5, "unbreaking", 3, "sharpness", 5, "mending", 1),
                                it("totem_of_undying", 1, 1), it("gobber2:gobber2_ingot", 4, 6)))
        ));
        metiers.add("fermier", M(
                pal(5,
                        tj(it("bread", 16, 24), it("bone_meal", 16, 32)),
                        up(it("golden_carrot", 8, 12), ench("iron_hoe", "efficiency", 2),
                                it("cake", 1, 1), it("pumpkin_pie", 8, 8))),
                pal(10,
                        tj(it("golden_carrot", 12, 24), it("hay_block", 8, 16)),
                        up(livre("unbreaking", 3), it("golden_apple", 2, 2), it("emerald", 6, 10))),
                pal(15,
                        tj(it("golden_carrot", 24, 32), it("cooked_beef", 16, 32)),
                        up(ench("diamond_hoe", "efficiency", 4, "fortune", 2),
                                livre("fortune", 2), it("mythicupgrades:peridot", 3, 5))),
                pal(20,
                        tj(it("golden_apple", 4, 6), it("sniffer_egg", 1, 1)),
                        up(livre("fortune", 3), livre("mending", 1),
                                it("enchanted_golden_apple", 1, 1))),
                pal(30,
                        tj(it("enchanted_golden_apple", 1, 2), it("golden_carrot", 48, 64)),
                        up(ench("diamond_hoe", "efficiency", 5, "fortune", 3, "unbreaking", 3, "mending", 1),
                                it("sniffer_egg", 2, 2), it("totem_of_undying", 1, 1)))
        ));
        metiers.add("chasseur", M(
                pal(5,
                        tj(it("arrow", 32, 48), it("cooked_beef", 8, 16)),
                        up(ench("iron_sword", "sharpness", 2), ench("bow", "power", 2),
                                it("shield", 1, 1), it("golden_apple", 1, 1))),
                pal(10,
                        tj(it("iron_ingot", 8, 12), it("arrow", 48, 64)),
                        up(livre("sharpness", 3), livre("protection", 3),
                                ench("crossbow", "quick_charge", 2), it("golden_apple", 2, 2))),
                pal(15,
                        tj(it("diamond", 3, 5), it("golden_apple", 2, 4)),
                        up(ench("diamond_sword", "sharpness", 4, "looting", 2),
                                livre("looting", 2), livre("power", 4),
                                it("mythicupgrades:ruby", 3, 5))),
                pal(20,
                        tj(it("diamond", 6, 8), it("ender_pearl", 8, 16)),
                        up(livre("sharpness", 5), livre("looting", 3), livre("mending", 1),
                                it("totem_of_undying", 1, 1))),
                pal(30,
                        tj(it("totem_of_undying", 1, 2), it("netherite_ingot", 1, 2)),
                        up(ench("diamond_sword", "sharpness", 5, "looting", 3, "unbreaking", 3, "mending", 1),
                                ench("bow", "power", 5, "infinity", 1, "unbreaking", 3),
                                it("enchanted_golden_apple", 2, 2), it("gobber2:gobber2_ingot_end", 2, 4)))
        ));
        metiers.add("forgeron", M(
                pal(5,
                        tj(it("iron_ingot", 12, 20), it("coal", 16, 24)),
                        up(it("anvil", 1, 1), it("iron_block", 1, 2), livre("unbreaking", 1))),
                pal(10,
                        tj(it("iron_block", 2, 4), it("gold_ingot", 8, 12)),
                        up(livre("unbreaking", 3), it("diamond", 2, 3), it("gobber2:gobber2_glob", 6, 10))),
                pal(15,
                        tj(it("diamond", 4, 6), it("iron_block", 4, 4)),
                        up(livre("protection", 4), livre("mending", 1),
                                it("netherite_scrap", 2, 3), it("mythicupgrades:aquamarine", 3, 5))),
                pal(20,
                        tj(it("diamond_block", 1, 2), it("netherite_scrap", 3, 4)),
                        up(it("netherite_upgrade_smithing_template", 1, 1),
                                livre("mending", 1), it("gobber2:gobber2_ingot_nether", 3, 4))),
                pal(30,
                        tj(it("netherite_ingot", 2, 3), it("netherite_upgrade_smithing_template", 1, 1)),
                        up(ench("diamond_chestplate", "protection", 4, "unbreaking", 3, "mending", 1),
                                it("mythicupgrades:mythic_upgrade_smithing_template", 1, 2),
                                it("diamond_block", 4, 6)))
        ));
        // Here too, the first pal becomes threshold 10, and its 10 is the XP reward.
        metiers.add("enchanteur", M(
                pal(10,
                        tj(it("lapis_lazuli", 32, 48), it("book", 8, 12)),
                        up(livre("efficiency", 2), livre("protection", 2),
                                livre("feather_falling", 2), it("experience_bottle", 8, 8))),
                pal(15,
                        tj(it("lapis_lazuli", 48, 64), it("experience_bottle", 8, 16)),
                        up(livre("unbreaking", 3), livre("sharpness", 3),
                                livre("fortune", 1), it("bookshelf", 8, 8))),
                pal(20,
                        tj(it("experience_bottle", 16, 24), it("lapis_block", 4, 6)),
                        up(livre("fortune", 2), livre("looting", 2),
                                livre("protection", 4), livre("silk_touch", 1))),
                pal(25,
                        tj(it("experience_bottle", 24, 32), it("lapis_block", 6, 8)),
                        up(livre("mending", 1), livre("fortune", 3),
                                livre("efficiency", 5), livre("feather_falling", 4))),
                pal(40,
                        tj(it("experience_bottle", 48, 64), livre("mending", 1)),
                        up(livre("sharpness", 5), livre("protection", 4),
                                it("enchanted_golden_apple", 1, 1),
                                it("mythicupgrades:mythic_upgrade_smithing_template", 1, 1)))
        ));
        metiers.add("pecheur", M(
                pal(5,
                        tj(it("cooked_cod", 12, 16), it("string", 8, 16)),
                        up(ench("fishing_rod", "lure", 2), it("name_tag", 1, 1),
                                it("saddle", 1, 1), it("nautilus_shell", 1, 1))),
                pal(10,
                        tj(it("cooked_salmon", 16, 24), it("emerald", 4, 8)),
                        up(ench("fishing_rod", "lure", 3, "luck_of_the_sea", 2),
                                it("name_tag", 2, 2), livre("unbreaking", 3))),
                pal(15,
                        tj(it("prismarine_shard", 16, 24), it("emerald", 8, 12)),
                        up(livre("luck_of_the_sea", 3), livre("lure", 3),
                                it("nautilus_shell", 2, 3), it("heart_of_the_sea", 1, 1))),
                pal(20,
                        tj(it("nautilus_shell", 2, 4), it("diamond", 3, 5)),
                        up(livre("mending", 1), it("trident", 1, 1),
                                it("heart_of_the_sea", 1, 1), it("mythicupgrades:aquamarine", 3, 5))),
                pal(30,
                        tj(it("heart_of_the_sea", 1, 1), it("nautilus_shell", 4, 6)),
                        up(ench("fishing_rod", "lure", 3, "luck_of_the_sea", 3, "unbreaking", 3, "mending", 1),
                                ench("trident", "loyalty", 3, "impaling", 5, "unbreaking", 3, "mending", 1),
                                it("conduit", 1, 1), it("enchanted_golden_apple", 1, 1)))
        ));
        metiers.add("alchimiste", M(
                pal(5,
                        tj(it("nether_wart", 12, 24), it("glass_bottle", 12, 12), it("blaze_powder", 4, 8)),
                        up(it("brewing_stand", 1, 1), it("glowstone_dust", 16, 16),
                                it("redstone", 16, 24), it("magma_cream", 4, 4))),
                pal(10,
                        tj(it("blaze_rod", 4, 8), it("glowstone_dust", 16, 32)),
                        up(it("ghast_tear", 2, 4), it("rabbit_foot", 2, 2),
                                it("phantom_membrane", 4, 4), it("golden_carrot", 8, 8))),
                pal(15,
                        tj(it("blaze_rod", 8, 12), it("ghast_tear", 3, 5)),
                        up(it("dragon_breath", 4, 4), it("turtle_helmet", 1, 1),
                                it("golden_apple", 3, 3), it("experience_bottle", 16, 16))),
                pal(20,
                        tj(it("dragon_breath", 4, 8), it("ghast_tear", 4, 6)),
                        up(it("totem_of_undying", 1, 1), it("enchanted_golden_apple", 1, 1),
                                livre("mending", 1))),
                pal(30,
                        tj(it("enchanted_golden_apple", 1, 2), it("totem_of_undying", 1, 1)),
                        up(it("dragon_breath", 16, 16), it("experience_bottle", 32, 48),
                                it("mythicupgrades:mythic_upgrade_smithing_template", 1, 1),
                                it("nether_star", 1, 1)))
        ));
        racine.add("metiers", metiers);
        return racine;
    }

    /* ----- mini-DSL des récompenses par défaut ----- */

    private static JsonObject M(JsonObject... paliers) {
        JsonObject o = new JsonObject();
        // Paliers beyond the fifth are dropped, and passing fewer than five leaves the higher
        // thresholds out of the job.
        for (int i = 0; i < paliers.length && i < PALIERS.length; i++) {
            o.add(String.valueOf(PALIERS[i]), paliers[i]);
        }
        return o;
    }

    private static JsonObject pal(int xp, JsonArray toujours, JsonArray unParmi) {
        // The XP is always written, so a pal with 0 XP stores xp_vanilla 0, which ouvrir and
        // contenuJson then skip.
        JsonObject p = new JsonObject();
        p.add("toujours", toujours);
        p.add("un_parmi", unParmi);
        p.addProperty("xp_vanilla", xp);
        return p;
    }

    private static JsonArray tj(JsonObject... objets) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objets) a.add(o);
        return a;
    }

    private static JsonArray up(JsonObject... objets) {
        // Builds the same kind of array as tj; it is used for the pool argument of pal.
        return tj(objets);
    }

    private static String id(String court) {
        // Example: "coal" becomes "minecraft:coal", while "gobber2:gobber2_glob" is kept as is.
        return court.contains(":") ? court : "minecraft:" + court;
    }

    /** Objet {item, min, max}. */
    private static JsonObject it(String nom, int min, int max) {
        JsonObject o = new JsonObject();
        // The item id is given the minecraft namespace when it has none, and min and max are
        // written exactly as passed.
        o.addProperty("item", id(nom));
        o.addProperty("min", min);
        o.addProperty("max", max);
        return o;
    }

    /** Livre enchanté de l'enchantement et du niveau donnés. */
    private static JsonObject livre(String enchantement, int niveau) {
        // Produces an enchanted book with a single enchantment. It has no min or max, so lireLots
        // reads it with a quantity of 1.
        return ench("enchanted_book", enchantement, niveau);
    }

    /** Objet {item, enchantements: {id: niveau...}} (quantité 1). */
    private static JsonObject ench(String item, Object... paires) {
        // Arguments alternate between an enchantment id and its level, and a trailing unpaired
        // argument is ignored. Example: ench("bow", "power", 5, "infinity", 1) gives
        // {"item":"minecraft:bow","enchantements":{"minecraft:power":5,"minecraft:infinity":1}}.
        JsonObject o = new JsonObject();
        o.addProperty("item", id(item));
        JsonObject e = new JsonObject();
        for (int i = 0; i + 1 < paires.length; i += 2) {
            e.addProperty(id((String) paires[i]), (Integer) paires[i + 1]);
        }
        o.add("enchantements", e);
        return o;
    }
}
