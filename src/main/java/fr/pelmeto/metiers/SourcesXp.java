/*
 * Grants extra job XP from the sources described in metiers_sources_xp.json: smelting output,
 * placing or breaking shelf blocks, anvil merges, fishing loot, and alchemy (harvests, kills,
 * ghast tears, brewed flasks). charger reads the file and fills it in from defauts, then lire
 * copies it into the static fields. Until charger has run, the rule lists are empty and those
 * sources pay nothing. The public hook methods compute an amount and pay it through xp, which
 * hands it to Progression. Block placements queued by the init callback and ghast kills queued by
 * mort are settled later in finDeTick, which must therefore be called every tick.
 */
package fr.pelmeto.metiers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1719;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Sources d'XP déclarées dans le fichier metiers_sources_xp.json :
 *
 *   • FONTE — XP par objet SORTI d'un four (four vanilla ou cases listées d'autres mods).
 *   • ÉTAGÈRES — XP en posant une étagère, et une fraction en cassant une étagère naturelle,
 *             avec une limite par joueur et par heure.
 *   • FUSION — XP en fusionnant deux objets enchantés à l'enclume.
 *   • PÊCHE / ALCHIMIE — trésors, multiplicateurs météo/nuit, récoltes, mobs, larmes, potions.
 *
 * Une ligne à 0 (ou absente) coupe la source correspondante.
 */
public final class SourcesXp {
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Une heure de jeu (20 ticks/s × 3600 s) : fenêtre des limites HEURE par joueur. */
    private static final int UNE_HEURE = 20 * 3600;

    // ── Configuration active (fichier/défauts fusionnés) ──────────────────────
    static String metFonte = "forgeron";
    /**
     * lire swaps in a new list instead of emptying this one. regles keeps only rules whose value
     * is above 0.
     */
    static List<Regle> fonte = new ArrayList<>();
    /** Noms de classe des slots de sortie APPARENTÉS à un four d'un autre mod (ex. Better Furnaces). */
    static Set<String> slotsSortie = new HashSet<>();

    /**
     * The met* strings are job ids. They are looked up in MetiersMod.config only at payout time,
     * so an id the config does not know silently pays nothing.
     */
    static String metEtageres = "enchanteur";
    static List<Regle> etageres = new ArrayList<>();
    /**
     * Percent of the placement value paid when a shelf is broken. lire clamps it to 0 or more, and
     * 0 turns break payouts off.
     */
    static int etageresCassePourcent = 66;
    /**
     * lire clamps this to at least 1. poseConfirmee compares it with the number of paid placements
     * in the player's sliding one-hour window.
     */
    public static int etageresMaxParHeure = 96;

    /**
     * fusionEnclume pays fusionBase + fusionParNiveau × levels gained. With the defaults and 2
     * levels gained, that is 10 + 6 × 2 = 22.
     */
    static String metFusion = "enchanteur";
    static int fusionBase = 10;
    static int fusionParNiveau = 6;

    static String metPeche = "pecheur";
    /**
     * Extra XP per matching item in a fishing catch, summed by butinPeche.
     */
    static List<Regle> tresors = new ArrayList<>();
    /**
     * lire clamps both multipliers to at least 1.0, and 1.0 turns a multiplier off. When both
     * apply, multPeche returns 1.5 × 1.5 = 2.25 with the defaults.
     */
    static double multPluie = 1.5;
    static double multNuit = 1.5;

    static String metAlchimie = "alchimiste";
    /** Blocs qui paient à la récolte (par défaut la verrue du Nether). */
    static List<Regle> alchimieBlocs = new ArrayList<>();
    /**
     * Matched against the killed entity's type in mort.
     */
    static List<Regle> alchimieMobs = new ArrayList<>();
    /** XP par larme de ghast QUI TOMBE. */
    static int larmeDeGhast = 15;
    /** Bonus EN PLUS de l'XP de base, par fiole, selon ce qui sort de l'alambic. */
    static int potionNiveau2 = 6;
    /**
     * A single flask can collect several of these bonuses. For example, a flask that gets both the
     * potionLancee and potionNiveau2 bonuses gives 3 + 6 = 9 with the defaults.
     */
    static int potionLongue = 4;
    static int potionLancee = 3;
    static int potionPersistante = 5;

    // ── Compteurs pour la commande de diagnostic ──────────────────────────────
    public static int fontesPayees = 0;
    /**
     * etageresPayees goes up both for a paid break in casse and for a paid placement in
     * poseConfirmee.
     */
    public static int etageresPayees = 0;
    /**
     * Incremented on every butinPeche call, before any check, so it also counts catches that paid
     * nothing.
     */
    public static int butinsVus = 0;

    // ── État interne ──────────────────────────────────────────────────────────

    /** Bloc posé, en attente de vérification en fin de tick. */
    private record PoseEnAttente(class_3218 monde, class_2338 pos, class_2248 avant,
                                 class_2248 bloc, UUID joueur) {}
    /**
     * Filled by the init callback, two entries per click, and emptied in full by finDeTick.
     */
    private static final List<PoseEnAttente> poses = new ArrayList<>();

    /** Dernière pose confirmée par case (tick) — filet anti-piégeage. */
    private static final Map<String, Integer> posesRecentes = new HashMap<>();
    /** Poses payées par joueur, pour la limite par heure. */
    private static final Map<UUID, ArrayDeque<Integer>> posesParJoueur = new HashMap<>();

    /** Ghast tué : ses larmes au sol sont comptées quelques ticks plus tard. */
    private record LarmesEnAttente(class_3218 monde, class_2338 pos, UUID joueur, int tick) {}
    /**
     * Filled by mort. An entry is removed in finDeTick once it is at least two ticks old.
     */
    private static final List<LarmesEnAttente> larmes = new ArrayList<>();

    /**
     * Registers the block-use callback. Every branch returns class_1269.field_5811, the same value
     * as the early exits, so the callback only records candidates for finDeTick to check.
     */
    public static void init() {
        UseBlockCallback.EVENT.register((joueur, monde, main, resultat) -> {
            // Only class_3218 worlds and class_3222 users are considered, and a user for whom
            // method_7325 is true is skipped.
            if (!(monde instanceof class_3218 sl)) return class_1269.field_5811;
            if (!(joueur instanceof class_3222 sp) || sp.method_7325()) return class_1269.field_5811;
            // With no shelf rules configured, nothing is queued at all.
            if (etageres.isEmpty()) return class_1269.field_5811;

            var stack = sp.method_5998(main);
            // Only held items of type class_1747 go further. Their method_7711 block is the one
            // the placement is checked for.
            if (!(stack.method_7909() instanceof class_1747 bi)) return class_1269.field_5811;

            class_2248 bloc = bi.method_7711();
            // The held block's method_9564 state is matched against the shelf rules.
            if (Regle.trouverBloc(etageres, bloc.method_9564()) == null)
                return class_1269.field_5811;

            // La case visée et sa voisine côté face cliquée : la fin de tick ne garde que
            // celle où le bloc est vraiment apparu.
            class_2338 pos = resultat.method_17777();
            class_2338 posVoisine = pos.method_10093(resultat.method_17780());
            // The block in each case is read now, before the placement happens. That lets
            // finDeTick skip a case that already held this block.
            poses.add(new PoseEnAttente(sl, pos, sl.method_8320(pos).method_26204(), bloc, sp.method_5667()));
            poses.add(new PoseEnAttente(sl, posVoisine, sl.method_8320(posVoisine).method_26204(),
                    bloc, sp.method_5667()));
            return class_1269.field_5811;
        });
    }

    // ── Configuration (fichier) ───────────────────────────────────────────────

    public static Path chemin() {
        // The file sits in Fabric's config directory under a fixed name.
        return FabricLoader.getInstance().getConfigDir().resolve("metiers_sources_xp.json");
    }

    /**
     * Only top-level sections are filled in from the defaults. A section that exists but lacks
     * some keys keeps its gaps; lire then falls back to built-in values for numbers and ids, and a
     * missing rule object becomes an empty list. For example, "peche": {} gives no treasures and
     * multipliers of 1.5.
     */
    public static void charger() {
        Path chemin = chemin();
        JsonObject defauts = defauts();
        JsonObject racine = defauts;
        try {
            if (Files.exists(chemin)) {
                try (Reader r = Files.newBufferedReader(chemin, StandardCharsets.UTF_8)) {
                    // If the file's root is not a JSON object, getAsJsonObject throws and the
                    // catch below switches to the defaults.
                    racine = JsonParser.parseReader(r).getAsJsonObject();
                }
                boolean complete = false;
                for (var e : defauts.entrySet()) {
                    if (!racine.has(e.getKey())) { racine.add(e.getKey(), e.getValue()); complete = true; }
                }
                // The file is rewritten only when a section was added, so a complete file keeps
                // its own formatting.
                if (complete) ecrire(chemin, racine);
            } else {
                ecrire(chemin, defauts);
                MetiersMod.LOGGER.info("[Métiers] Sources d'XP par défaut créées : {}", chemin);
            }
        } catch (Exception e) {
            MetiersMod.LOGGER.error("[Métiers] Impossible de lire {} — sources d'XP par défaut. Erreur : {}",
                    chemin, e.toString());
            // A failure to write a fresh defaults file also lands here. In that case racine
            // already holds the defaults.
            racine = defauts;
        }
        try {
            // lire may have assigned some fields before it throws. lire(defauts) then reassigns
            // every config field, so no mix of old and new values remains.
            lire(racine);
        } catch (Exception e) {
            MetiersMod.LOGGER.error("[Métiers] Sources d'XP invalides — valeurs par défaut utilisées. Erreur : {}",
                    e.toString());
            lire(defauts);
        }
    }

    /**
     * Creates the config directory if needed and overwrites the whole file.
     */
    private static void ecrire(Path chemin, JsonObject o) throws Exception {
        Files.createDirectories(chemin.getParent());
        try (Writer w = Files.newBufferedWriter(chemin, StandardCharsets.UTF_8)) {
            GSON.toJson(o, w);
        }
    }

    /**
     * Builds a new tree on each call. The _aide keys are help text only: lire never reads them,
     * and regles skips keys that start with an underscore.
     */
    private static JsonObject defauts() {
        JsonObject racine = new JsonObject();
        racine.addProperty("_aide", "Sources d'XP en plus pour 4 métiers. 'metier' = qui reçoit l'XP. "
                + "Les cibles acceptent un id (minecraft:iron_ingot), un tag (#c:ingots) ou un motif "
                + "(*_ingot). Mets 0 pour couper une source. Commande : /metier admin recharger.");

        // ── FONTE ─────────────────────────────────────────────────────────────
        JsonObject fonte = new JsonObject();
        fonte.addProperty("metier", "forgeron");
        fonte.addProperty("_aide", "XP quand tu SORS le résultat d'un four (four, fumoir, haut "
                + "fourneau, et fours de Better Furnaces). Valeur = XP par objet sorti. "
                + "'slots_supplementaires' = classes de case de sortie d'autres mods de fours.");
        JsonObject fonteBlocs = new JsonObject();
        fonteBlocs.addProperty("minecraft:copper_ingot", 1);
        fonteBlocs.addProperty("minecraft:iron_ingot", 2);
        fonteBlocs.addProperty("minecraft:gold_ingot", 3);
        fonteBlocs.addProperty("minecraft:quartz", 2);
        fonteBlocs.addProperty("minecraft:lapis_lazuli", 1);
        fonteBlocs.addProperty("minecraft:redstone", 1);
        fonteBlocs.addProperty("minecraft:emerald", 5);
        fonteBlocs.addProperty("minecraft:diamond", 6);
        fonteBlocs.addProperty("minecraft:netherite_scrap", 25);
        fonteBlocs.addProperty("minecraft:netherite_ingot", 60);
        fonteBlocs.addProperty("*_ingot", 3);
        fonte.add("xp_par_objet", fonteBlocs);
        JsonArray slots = new JsonArray();
        // Compared with slot.getClass().getName() by exact match in priseSlot, so a subclass with
        // another name does not match.
        slots.add("wily.betterfurnaces.inventory.SlotOutput");
        fonte.add("slots_supplementaires", slots);
        racine.add("fonte", fonte);

        // ── ÉTAGÈRES ──────────────────────────────────────────────────────────
        JsonObject etageres = new JsonObject();
        etageres.addProperty("metier", "enchanteur");
        etageres.addProperty("_aide", "XP en POSANT une étagère (blocs ci-dessous). En CASSANT une "
                + "étagère naturelle (bibliothèque de village, forteresse...) : casse_pourcent % de "
                + "cette valeur. Une étagère que tu as posée ne rapporte rien en la cassant, et la "
                + "même case ne paie qu'une fois par heure (anti-triche). max_par_heure = limite par joueur.");
        JsonObject etageresBlocs = new JsonObject();
        etageresBlocs.addProperty("minecraft:bookshelf", 3);
        etageresBlocs.addProperty("minecraft:chiseled_bookshelf", 3);
        etageres.add("blocs", etageresBlocs);
        etageres.addProperty("casse_pourcent", 66);
        etageres.addProperty("max_par_heure", 96);
        racine.add("etageres", etageres);

        // ── FUSION D'ENCHANTEMENTS ────────────────────────────────────────────
        JsonObject fusion = new JsonObject();
        fusion.addProperty("metier", "enchanteur");
        fusion.addProperty("_aide", "XP quand tu FUSIONNES deux objets/livres enchantés à "
                + "l'enclume : base + par_niveau x niveaux d'enchantement gagnés.");
        fusion.addProperty("base", 10);
        fusion.addProperty("par_niveau", 6);
        racine.add("fusion_enclume", fusion);

        // ── PÊCHE ─────────────────────────────────────────────────────────────
        JsonObject peche = new JsonObject();
        peche.addProperty("metier", "pecheur");
        peche.addProperty("_aide", "tresors = XP en plus quand la prise est un objet rare (canne et "
                + "arc comptent seulement s'ils sont enchantés). multiplicateur_pluie / "
                + "multiplicateur_nuit = XP de pêche multipliée (les deux se cumulent). 1 = désactivé.");
        JsonObject tresors = new JsonObject();
        tresors.addProperty("minecraft:enchanted_book", 40);
        tresors.addProperty("minecraft:saddle", 40);
        tresors.addProperty("minecraft:nautilus_shell", 40);
        tresors.addProperty("minecraft:name_tag", 25);
        // For the two items butinPeche checks specially, a treasure counts only if the item
        // carries enchantments.
        tresors.addProperty("minecraft:bow", 25);
        tresors.addProperty("minecraft:fishing_rod", 25);
        peche.add("tresors", tresors);
        peche.addProperty("multiplicateur_pluie", 1.5);
        peche.addProperty("multiplicateur_nuit", 1.5);
        racine.add("peche", peche);

        // ── ALCHIMIE ──────────────────────────────────────────────────────────
        JsonObject alchimie = new JsonObject();
        alchimie.addProperty("metier", "alchimiste");
        alchimie.addProperty("_aide", "blocs = XP en récoltant (verrue du Nether mûre). mobs = XP "
                + "par kill. larme_de_ghast = XP par larme qui tombe d'un ghast que tu tues. "
                + "Potions : bonus en plus de l'XP de base, par potion qui sort de l'alambic.");
        JsonObject alchimieBlocs = new JsonObject();
        alchimieBlocs.addProperty("minecraft:nether_wart", 3);
        alchimie.add("blocs", alchimieBlocs);
        JsonObject alchimieMobs = new JsonObject();
        alchimieMobs.addProperty("minecraft:blaze", 10);
        alchimieMobs.addProperty("minecraft:ghast", 12);
        alchimie.add("mobs", alchimieMobs);
        alchimie.addProperty("larme_de_ghast", 15);
        alchimie.addProperty("potion_niveau_2", 6);
        alchimie.addProperty("potion_longue", 4);
        alchimie.addProperty("potion_lancee", 3);
        alchimie.addProperty("potion_persistante", 5);
        racine.add("alchimie", alchimie);

        return racine;
    }

    /**
     * Reassigns every config field. Missing or mistyped values fall back through obj, str, ent and
     * dec, and the numbers are then clamped to their allowed ranges.
     */
    private static void lire(JsonObject racine) {
        JsonObject fonteJ = obj(racine, "fonte");
        metFonte = str(fonteJ, "metier", "forgeron");
        fonte = regles(obj(fonteJ, "xp_par_objet"));
        // A new set replaces the old one, so a reload drops classes that were removed from the
        // file.
        slotsSortie = new HashSet<>();
        if (fonteJ.has("slots_supplementaires") && fonteJ.get("slots_supplementaires").isJsonArray()) {
            // An element that is not a primitive makes getAsString throw, which sends charger back
            // to the full defaults.
            for (var e : fonteJ.getAsJsonArray("slots_supplementaires"))
                slotsSortie.add(e.getAsString());
        }

        JsonObject etageresJ = obj(racine, "etageres");
        metEtageres = str(etageresJ, "metier", "enchanteur");
        etageres = regles(obj(etageresJ, "blocs"));
        etageresCassePourcent = Math.max(0, ent(etageresJ, "casse_pourcent", 66));
        // Clamped to at least 1, so the hourly limit can never block every placement.
        etageresMaxParHeure = Math.max(1, ent(etageresJ, "max_par_heure", 96));

        JsonObject fusionJ = obj(racine, "fusion_enclume");
        metFusion = str(fusionJ, "metier", "enchanteur");
        fusionBase = Math.max(0, ent(fusionJ, "base", 10));
        fusionParNiveau = Math.max(0, ent(fusionJ, "par_niveau", 6));

        JsonObject pecheJ = obj(racine, "peche");
        metPeche = str(pecheJ, "metier", "pecheur");
        tresors = regles(obj(pecheJ, "tresors"));
        multPluie = Math.max(1.0, dec(pecheJ, "multiplicateur_pluie", 1.5));
        multNuit = Math.max(1.0, dec(pecheJ, "multiplicateur_nuit", 1.5));

        JsonObject alchimieJ = obj(racine, "alchimie");
        metAlchimie = str(alchimieJ, "metier", "alchimiste");
        alchimieBlocs = regles(obj(alchimieJ, "blocs"));
        alchimieMobs = regles(obj(alchimieJ, "mobs"));
        larmeDeGhast = Math.max(0, ent(alchimieJ, "larme_de_ghast", 15));
        potionNiveau2 = Math.max(0, ent(alchimieJ, "potion_niveau_2", 6));
        potionLongue = Math.max(0, ent(alchimieJ, "potion_longue", 4));
        potionLancee = Math.max(0, ent(alchimieJ, "potion_lancee", 3));
        potionPersistante = Math.max(0, ent(alchimieJ, "potion_persistante", 5));
    }

    /**
     * Never returns null. A missing key or a non-object value gives an empty object, which later
     * reads turn into defaults or an empty rule list.
     */
    private static JsonObject obj(JsonObject parent, String cle) {
        return parent != null && parent.has(cle) && parent.get(cle).isJsonObject()
                ? parent.getAsJsonObject(cle) : new JsonObject();
    }

    /**
     * Any read failure, such as a nested object, returns def instead of throwing.
     */
    private static String str(JsonObject o, String cle, String def) {
        try { return o.has(cle) ? o.get(cle).getAsString() : def; } catch (Exception e) { return def; }
    }

    /**
     * Gson truncates a fractional number, so 2.7 reads as 2. A non-numeric string throws and gives
     * def.
     */
    private static int ent(JsonObject o, String cle, int def) {
        try { return o.has(cle) ? o.get(cle).getAsInt() : def; } catch (Exception e) { return def; }
    }

    private static double dec(JsonObject o, String cle, double def) {
        try { return o.has(cle) ? o.get(cle).getAsDouble() : def; } catch (Exception e) { return def; }
    }

    /**
     * Keeps the file's key order, because Gson's JsonObject preserves insertion order;
     * lignesAffichage relies on that when it reads the first shelf rule. A bad entry is logged and
     * skipped without losing the others. Rules that Regle.parse returns as null, or whose value is
     * 0 or less, are dropped.
     */
    private static List<Regle> regles(JsonObject o) {
        List<Regle> res = new ArrayList<>();
        for (var e : o.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            try {
                Regle r = Regle.parse(e.getKey(), e.getValue().getAsInt());
                if (r != null && r.valeur > 0) res.add(r);
            } catch (Exception ignore) {
                MetiersMod.LOGGER.warn("[Métiers] Valeur ignorée dans les sources d'XP : {} = {}",
                        e.getKey(), e.getValue());
            }
        }
        return res;
    }

    // ── Versement de l'XP ─────────────────────────────────────────────────────

    private static Metier metier(String id) {
        // Returns null before the job config is loaded, and xp then pays nothing.
        return MetiersMod.config == null ? null : MetiersMod.config.metier(id);
    }

    /** XP d'un métier pour un joueur, via Progression. */
    private static void xp(class_3222 joueur, String idMetier, int montant) {
        Metier m = metier(idMetier);
        // Amounts of 0 or less are ignored, so callers can pass a total without checking it first.
        if (m != null && montant > 0) Progression.ajouterXp(joueur, m, montant, true);
    }

    // ── FONTE ─────────────────────────────────────────────────────────────────

    /**
     * Un objet est sorti d'une case de résultat : four vanilla, ou case dont la classe
     * figure dans la liste des slots supplémentaires.
     */
    public static void priseSlot(class_1735 slot, class_1657 joueur, class_1799 stack) {
        // Empty stacks and takers that are not class_3222 are ignored.
        if (stack.method_7960() || !(joueur instanceof class_3222 sp)) return;

        boolean vanilla = slot instanceof class_1719;
        // The class-name check runs only when the slot is not a class_1719, so a vanilla slot is
        // never treated as supplementaire.
        boolean supplementaire = !vanilla && !slotsSortie.isEmpty()
                && slotsSortie.contains(slot.getClass().getName());
        if (!vanilla && !supplementaire) return;

        Regle r = Regle.trouverItem(fonte, stack);
        if (r != null && r.valeur > 0) {
            fontesPayees++;
            // Pays per item taken. Taking 16 items from a rule worth 2 pays 32, while fontesPayees
            // goes up by only 1.
            xp(sp, metFonte, r.valeur * stack.method_7947());
        }

        // Talent de fonderie, seulement pour les cases des autres mods de fours.
        if (supplementaire) {
            // Runs even when no fonte rule matched the stack.
            TalentsEffets.fonderie(sp, stack);
        }
    }

    // ── ÉTAGÈRES ──────────────────────────────────────────────────────────────

    private static String cle(class_3218 monde, class_2338 pos) {
        // Dimension plus the position packed as a long. posesRecentes and the per-tick dedup set
        // in finDeTick both use this key format.
        return MetiersMod.dimension(monde) + "@" + pos.method_10063();
    }

    /** Un joueur casse un bloc : étagère (fraction de la valeur) ou récolte d'alchimie. */
    public static void casse(class_3222 joueur, class_2680 etat) {
        // Rounds to the nearest whole number with a floor of 1. A value of 3 at 66 % gives 1.98,
        // which pays 2; a value of 1 at 10 % gives 0.1, which still pays 1.
        Regle r = Regle.trouverBloc(etageres, etat);
        if (r != null && etageresCassePourcent > 0) {
            etageresPayees++;
            int v = Math.max(1, (int) Math.round(r.valeur * etageresCassePourcent / 100.0));
            xp(joueur, metEtageres, v);
        }

        // Independent of the shelf check, so a block that matches both lists pays both jobs.
        Regle ra = Regle.trouverBloc(alchimieBlocs, etat);
        if (ra != null) xp(joueur, metAlchimie, ra.valeur);
    }

    /** La pose a tenu : on l'enregistre pour ne pas la payer en la cassant. */
    private static void poseConfirmee(PoseEnAttente p) {
        class_3218 monde = p.monde();
        // Recorded before any player or limit check, so a placement that is refused payment is
        // still stored.
        MetiersMod.donnees.ajouterBlocPose(MetiersMod.dimension(monde), p.pos().method_10063());

        MinecraftServer serveur = monde.method_8503();
        class_3222 joueur = serveur == null ? null
                : serveur.method_3760().method_14602(p.joueur());
        // Nothing is paid if the placer is offline or if method_7337 is true for them.
        if (joueur == null || joueur.method_7337()) return;

        int t = MetiersMod.ticks();

        // Anti-piégeage : une même case ne repaie pas avant une heure (casse → repose).
        String cle = cle(monde, p.pos());
        // The timestamp is updated even when the placement is refused, so repeated re-placing
        // keeps pushing the hour forward. Placed at tick 0 it pays; placed again at 36000 and at
        // 72000, it is refused both times because each is checked against the previous attempt.
        Integer dernier = posesRecentes.put(cle, t);
        if (dernier != null && t - dernier < UNE_HEURE) return;

        // Limite de poses payées par joueur et par heure.
        var file = posesParJoueur.computeIfAbsent(p.joueur(), k -> new ArrayDeque<>());
        while (!file.isEmpty() && t - file.peekFirst() >= UNE_HEURE) file.pollFirst();
        if (file.size() >= etageresMaxParHeure) return;
        file.addLast(t);

        // On lit l'ÉTAT ACTUEL de la case pour trouver la règle à payer.
        Regle r = Regle.trouverBloc(etageres, monde.method_8320(p.pos()));
        if (r == null) return;

        etageresPayees++;
        xp(joueur, metEtageres, r.valeur);
    }

    // ── FUSION D'ENCHANTEMENTS ────────────────────────────────────────────────

    /**
     * Fusion à l'enclume : les deux entrées doivent être enchantées ; {@code niveauxGagnes} est le
     * nombre de niveaux d'enchantement gagnés.
     */
    public static void fusionEnclume(class_3222 joueur, class_1703 menu, int niveauxGagnes) {
        // No level gained, or a menu with fewer than two slots, pays nothing. Slots 0 and 1
        // are read as the two inputs.
        if (niveauxGagnes <= 0 || menu.field_7761.size() < 2) return;

        // Slots 0 and 1 must both report positive levels from Hooks.niveauxEnchantements. With the
        // defaults and 3 levels gained, the payout is 10 + 6 × 3 = 28.
        class_1799 gauche = menu.method_7611(0).method_7677();
        class_1799 droite = menu.method_7611(1).method_7677();
        if (Hooks.niveauxEnchantements(gauche) <= 0 || Hooks.niveauxEnchantements(droite) <= 0) return;

        xp(joueur, metFusion, fusionBase + fusionParNiveau * niveauxGagnes);
    }

    // ── PÊCHE ─────────────────────────────────────────────────────────────────

    /** Butin d'une prise : XP en plus pour chaque trésor listé. */
    public static void butinPeche(class_1657 joueur, ObjectArrayList<class_1799> butin) {
        butinsVus++;
        // A catch with no class_3222 player, a null loot list or no treasure rules pays nothing.
        if (!(joueur instanceof class_3222 sp) || butin == null || tresors.isEmpty()) return;

        int total = 0;
        for (class_1799 stack : butin) {
            Regle r = Regle.trouverItem(tresors, stack);
            if (r == null) continue;

            // Canne et arc ne comptent que s'ils sont enchantés.
            if (stack.method_31574(class_1802.field_8378) || stack.method_31574(class_1802.field_8102)) {
                // A null class_9334.field_49633 component, or one for which method_57543 is true,
                // skips this item.
                var ench = stack.method_57824(class_9334.field_49633);
                if (ench == null || ench.method_57543()) continue;
            }
            // Each matching stack adds its rule value once, whatever its size. For example, a book
            // at 40 plus a name tag at 25 gives 65.
            total += r.valeur;
        }
        if (total <= 0) return;

        // The message is shown only when at least one treasure paid.
        sp.method_7353(class_2561.method_43470("🎣 Trésor repêché !").method_27692(class_124.field_1075), true);
        xp(sp, metPeche, total);
    }

    /** Multiplicateur d'XP de pêche : la météo ET l'heure se cumulent. */
    public static double multPeche(class_3222 joueur) {
        // Returns a factor of 1.0 or more that multiplies fishing XP; the caller applies it.
        class_3218 monde = joueur.method_51469();
        double m = 1.0;

        if (multPluie > 1.0 && monde.method_8419()) {
            class_6880<class_1959> biome = monde.method_23753(joueur.method_24515());
            // The rain factor also requires the biome at the player's position to pass
            // method_48163.
            if (biome.comp_349().method_48163()) m *= multPluie;
        }
        if (multNuit > 1.0 && monde.method_8597().comp_642()
                && !monde.method_8597().method_29960()) {
            // The world time is reduced to a 24000-tick day, so 37000 gives 13000 and counts as
            // night. Both bounds of the range are included.
            long heure = monde.method_8532() % 24000L;
            // Entre le coucher du soleil et l'aube.
            if (heure >= 13000 && heure <= 23000) m *= multNuit;
        }
        return m;
    }

    // ── ALCHIMISTE ────────────────────────────────────────────────────────────

    /** Un joueur a tué une créature. */
    public static void mort(class_3222 joueur, class_3218 monde, class_1309 victime) {
        // The kill rule and the ghast tear tracking are independent, so a ghast can pay both its
        // mob rule and its tears.
        Regle r = Regle.trouverEntite(alchimieMobs, victime.method_5864());
        if (r != null) xp(joueur, metAlchimie, r.valeur);

        // On se souvient du ghast : ses larmes au sol sont comptées en fin de tick, plus tard.
        if (larmeDeGhast > 0 && victime.method_5864() == class_1299.field_6107) {
            // Stores the kill tick so finDeTick waits before scanning for drops.
            larmes.add(new LarmesEnAttente(monde, victime.method_24515(),
                    joueur.method_5667(), MetiersMod.ticks()));
        }
    }

    /** Bonus par fiole sortie de l'alambic (trois premières cases). */
    public static void potions(class_3222 joueur, class_2371<class_1799> fioles) {
        // Only the first three entries are read. Flasks that are empty or have no potion contents
        // skip the prefix bonuses.
        int total = 0;
        for (int i = 0; i < 3 && i < fioles.size(); i++) {
            class_1799 f = fioles.get(i);
            if (f.method_7960()) continue;

            if (f.method_31574(class_1802.field_8436)) total += potionLancee;
            if (f.method_31574(class_1802.field_8150)) total += potionPersistante;

            class_1844 contenu = f.method_57824(class_9334.field_49651);
            if (contenu == null || contenu.comp_2378().isEmpty()) continue;

            String id = contenu.comp_2378().get().method_40230()
                    .map(k -> k.method_29177().method_12832()).orElse("");
            if (id.startsWith("strong_")) total += potionNiveau2;
            if (id.startsWith("long_")) total += potionLongue;
        }
        // A total of 0 pays nothing, because xp ignores it.
        xp(joueur, metAlchimie, total);
    }

    // ── Affichage ─────────────────────────────────────────────────────────────

    /** XP de la règle qui s'applique à cet objet, 0 sinon. */
    private static int valeur(List<Regle> regles, class_1792 item) {
        // Tests a fresh one-item stack, so the result is the per-item value.
        Regle r = Regle.trouverItem(regles, new class_1799(item));
        return r == null ? 0 : r.valeur;
    }

    /** Libellé + xp pour chaque source d'un métier. */
    public static List<Map.Entry<String, Integer>> lignesAffichage(String metierId) {
        // A job id can match several sources. With the defaults, "enchanteur" gets both the shelf
        // lines and the anvil line.
        List<Map.Entry<String, Integer>> res = new ArrayList<>();

        if (metierId.equals(metFonte)) {
            int fer = valeur(fonte, class_1802.field_8620);
            int or = valeur(fonte, class_1802.field_8695);
            int nether = valeur(fonte, class_1802.field_22021);
            if (fer > 0) res.add(Map.entry("Four : sortir un lingot de fer", fer));
            if (or > 0) res.add(Map.entry("Four : sortir un lingot d'or", or));
            if (nether > 0) res.add(Map.entry("Four : sortir un débris de netherite", nether));
        }
        if (metierId.equals(metEtageres) && !etageres.isEmpty()) {
            // Only the first shelf rule is shown, in file order.
            res.add(Map.entry("Poser une étagère", etageres.get(0).valeur));
            if (etageresCassePourcent > 0)
                res.add(Map.entry("Casser une étagère naturelle",
                        Math.max(1, (int) Math.round(etageres.get(0).valeur * etageresCassePourcent / 100.0))));
        }
        // Only the base is shown as the number, with the per-level part in the label. The line is
        // hidden when the base is 0.
        if (metierId.equals(metFusion) && fusionBase > 0)
            res.add(Map.entry("Enclume : fusionner deux enchantements (+" + fusionParNiveau + " par niveau gagné)",
                    fusionBase));
        if (metierId.equals(metPeche) && !tresors.isEmpty()) {
            int livre = valeur(tresors, class_1802.field_8598);
            if (livre > 0) res.add(Map.entry("Pêcher un trésor (livre, selle, nautile...)", livre));
        }
        if (metierId.equals(metAlchimie)) {
            // Every block rule is shown with the same label, whatever its target.
            for (Regle r : alchimieBlocs)
                res.add(Map.entry("Récolter une verrue du Nether mûre", r.valeur));
            for (Regle r : alchimieMobs) {
                if (r.id == null) continue;
                // The label uses the id's path with underscores turned into spaces, so magma_cube
                // shows as "Tuer : magma cube".
                res.add(Map.entry("Tuer : " + r.id.method_12832().replace('_', ' '), r.valeur));
            }
            if (larmeDeGhast > 0) res.add(Map.entry("Larme de ghast (par larme)", larmeDeGhast));
            if (potionNiveau2 > 0) res.add(Map.entry("Potion niveau II (bonus par fiole)", potionNiveau2));
            if (potionLongue > 0) res.add(Map.entry("Potion longue (bonus par fiole)", potionLongue));
            if (potionLancee > 0) res.add(Map.entry("Potion lancée (bonus par fiole)", potionLancee));
            if (potionPersistante > 0) res.add(Map.entry("Potion persistante (bonus par fiole)", potionPersistante));
        }
        return res;
    }

    // ── Vérification de fin de tick ───────────────────────────────────────────

    public static void finDeTick(MinecraftServer serveur) {
        // Expected to run once per server tick, since placements are confirmed here and the purge
        // below depends on hitting exact multiples of 6000.
        int t = MetiersMod.ticks();

        if (!poses.isEmpty()) {
            // Working from a copy and clearing the queue right away means each entry is checked
            // once. A placement that did not happen by now is dropped.
            List<PoseEnAttente> dues = new ArrayList<>(poses);
            poses.clear();
            // Une même case peut être en attente deux fois : une seule confirmation par case et par tick.
            Set<String> vues = new HashSet<>();
            for (PoseEnAttente p : dues) {
                // If the case already held the block before the click, its presence now proves
                // nothing about this placement.
                if (p.avant() == p.bloc()) continue;
                if (p.monde().method_8320(p.pos()).method_27852(p.bloc())
                        && vues.add(cle(p.monde(), p.pos()))) {
                    poseConfirmee(p);
                }
            }
        }

        if (!larmes.isEmpty()) {
            var it = larmes.iterator();
            while (it.hasNext()) {
                LarmesEnAttente l = it.next();
                // An entry queued at tick 100 is processed at tick 102 or later.
                if (t - l.tick() < 2) continue;
                // Removed before the scan, so each kill is scanned only once, even if no tears are
                // found.
                it.remove();

                List<class_1542> trouves = l.monde().method_8390(class_1542.class,
                        new class_238(l.pos()).method_1014(5.0),
                        e -> e.method_6983().method_31574(class_1802.field_8070) && e.field_6012 < 40);
                int quantite = 0;
                // Stack counts are added up, so 2 tears at the default 15 pay 30.
                for (var ie : trouves) quantite += ie.method_6983().method_7947();

                class_3222 joueur = serveur.method_3760().method_14602(l.joueur());
                // If the killer is offline, the entry is still consumed and nothing is paid.
                if (quantite > 0 && joueur != null)
                    xp(joueur, metAlchimie, larmeDeGhast * quantite);
            }
        }

        if (t % 6000 == 0) { // toutes les 5 min : purge de la mémoire anti-piégeage
            posesRecentes.values().removeIf(v -> t - v >= UNE_HEURE);
            // Drops case timestamps older than an hour, and per-player windows that are empty or
            // whose newest entry is an hour old.
            posesParJoueur.values().removeIf(f -> f.isEmpty() || t - f.peekLast() >= UNE_HEURE);
        }
    }
}
