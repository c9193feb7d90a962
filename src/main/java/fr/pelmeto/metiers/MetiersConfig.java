/*
 * Loads the mod's settings from metiers.json in the Fabric config directory into one MetiersConfig
 * object. The object holds the XP curve, prestige, rank titles, universal skills, daily quest
 * templates, the reward and golden-hour sections, and the list of professions. charger decides
 * which JSON tree to use: the file on disk, or the built-in tree from parDefaut when the file is
 * missing, older than VERSION, unreadable, or fails to convert. A missing or outdated file gets
 * that built-in tree written back to disk. depuisJson then turns the chosen tree into objects
 * through small tolerant readers that return a default instead of throwing on a missing or
 * mistyped key. parDefaut and its helpers build the eight default professions as plain JSON, so
 * the default configuration goes through the same parsing path as a user file.
 */
package fr.pelmeto.metiers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;

/**
 * Configuration du mod, chargée depuis {@code config/metiers.json}.
 * Si le fichier n'existe pas, une version par défaut (8 métiers) est créée.
 * Les cibles sont un id exact ("minecraft:diamond_ore"), un tag ("#minecraft:logs") ou un motif avec *.
 * Pour repartir d'une config saine : supprime metiers.json puis /metier admin recharger.
 */
public final class MetiersConfig {

    /** Version du format de config. */
    public static final int VERSION = 9;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Field initialisers are the fallbacks depuisJson uses whenever a key is absent or has the
     * wrong type in an existing file; parDefaut repeats the same values for newly written files.
     */
    public int xpBase = 40;
    public int xpParNiveau = 15;
    /**
     * Forced to at least 1 on load.
     */
    public int niveauMax = 50;
    public boolean barreBoss = true;
    public boolean afficherXpActionBar = true;
    /**
     * Not clamped on load, so zero or negative values pass through unchanged.
     */
    public int annonceGlobaleTousLesXNiveaux = 5;
    public boolean opsIgnorentBlocages = false;
    /**
     * Replaced wholesale, not merged, when butin_exclus is an array in the file; an empty array
     * therefore clears these four defaults.
     */
    public List<String> butinExclus = new ArrayList<>(List.of(
            "minecraft:wither", "minecraft:ender_dragon", "minecraft:elder_guardian", "minecraft:warden"));
    /**
     * Clamped to zero or more on load; values above 100 are kept.
     */
    public int xpOutilsDeZonePourcentage = 100;
    /** Nombre de prestiges possibles par metier (au niveau max). */
    public int prestigeMax = 5;
    /** Bonus d'XP par prestige, en pourcents (10 = +10% par prestige). */
    public int prestigeBonusXp = 10;
    /** Affichage des titres de rang. */
    public boolean titresActifs = true;
    /** Paliers de rang : niveau -> nom (triés automatiquement). */
    public final TreeMap<Integer, String> rangs = new TreeMap<>();
    /** Coût en niveaux XP joueur de la réinitialisation des compétences. */
    public int coutReinitialisation = 5;
    /** Compétences universelles lues dans la config. */
    public final List<Competence> competences = new ArrayList<>();
    /** Quêtes quotidiennes : nombre par joueur et par jour. */
    public int quetesParJour = 3;
    /** Récompense d'XP de métier : base + par niveau du métier du joueur. */
    public int queteRecompenseBase = 40;
    /**
     * With base 40 and 4 per level, a player at level 10 in the quest's profession gets 40 + 4 ×
     * 10 = 80 profession XP, following the formula in the quest help text.
     */
    public int queteRecompenseParNiveau = 4;
    /** Modèles de quêtes (métier, type, cible, nombre min/max). */
    public final List<ModeleQuete> modelesQuetes = new ArrayList<>();
    /** Paliers de récompense de métier. */
    public Recompenses.Config recompenses = new Recompenses.Config();
    /** Réglages de l'Heure Dorée. */
    public HeureDoree.Config heureDoree = new HeureDoree.Config();
    /**
     * Filled by depuisJson in the iteration order of the metiers object; metier(id) relies on this
     * order and returns the first match.
     */
    public final List<Metier> metiers = new ArrayList<>();

    /** Modèle de quête : cible = bloc/mob (mêmes syntaxes que les autres cibles). */
    public static final class ModeleQuete {
        /**
         * Profession id as written in the template, defaulting to the empty string; unlike
         * profession keys, it is not lowercased on load.
         */
        public String metier;
        /**
         * Defaults to casser when the key is absent.
         */
        public String type;   // casser, tuer, crafter, pecher, reproduire, enchanter, brasser, enclume
        /**
         * Null when the template has no cible key; parDefaut omits the key for target-less types
         * such as reproduire or pecher.
         */
        public String cible;  // syntaxe standard, ou "hostiles" pour type=tuer
        /**
         * Defaults to the empty string on load.
         */
        public String verbe;
        /** Nom de la cible à l'affichage (optionnel). */
        public String nom;
        /**
         * At least 1 after loading.
         */
        public int min;
        /**
         * Never below min after loading.
         */
        public int max;
        /** Règle de correspondance de la cible (null sans cible ou pour "hostiles"). */
        public Regle regle;
    }

    /** XP requise pour passer du niveauActuel au niveauActuel+1. */
    public int xpPourNiveauSuivant(int niveauActuel) {
        // Linear curve. With the defaults 40 and 15, going from level 3 to level 4 needs 40 + 15 ×
        // 3 = 85 XP. The floor of 1 keeps the requirement positive when the configured values make
        // the sum zero or negative, for example base -20 with 0 per level.
        return Math.max(1, xpBase + xpParNiveau * niveauActuel);
    }

    /** Cherche un métier par id (ou null). */
    public Metier metier(String id) {
        // Linear scan with exact, case-sensitive comparison. Ids are lowercased on load, so a
        // mixed-case argument finds nothing and null is returned.
        for (Metier m : metiers) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    /**
     * Searches only the universal skills list; profession talents sit in each Metier's talents
     * list and are not found here. Returns null on a miss.
     */
    public Competence competence(String id) {
        for (Competence c : competences) if (c.id.equals(id)) return c;
        return null;
    }

    // ---- Chargement ----

    public static Path chemin() {
        // Resolved on each call from Fabric's config directory; charger uses the same path for
        // reading, backing up and writing.
        return FabricLoader.getInstance().getConfigDir().resolve("metiers.json");
    }

    /**
     * Never throws: every failure ends in the built-in defaults and is logged as an error. A read
     * or parse failure leaves the file on disk as it was. A missing or outdated file is
     * overwritten with the default tree, so the user has a complete file to edit.
     */
    public static MetiersConfig charger() {
        Path chemin = chemin();
        JsonObject racine;
        try {
            if (Files.exists(chemin)) {
                // Read explicitly as UTF-8, so the accented names in the file load the same
                // whatever the platform's default charset is.
                try (Reader reader = Files.newBufferedReader(chemin, StandardCharsets.UTF_8)) {
                    // A top level that is not a JSON object throws here and lands in the catch
                    // below, like any I/O or syntax error.
                    racine = JsonParser.parseReader(reader).getAsJsonObject();
                }
                // A file without a version key counts as version 1, so it is always treated as
                // outdated.
                int versionFichier = entier(racine, "version", 1);
                // Only older files are replaced; a file with the same or a higher version is used
                // as is. For example, a file at version 8 is copied to metiers.json.v8-ancienne
                // and then rewritten with the version 9 defaults.
                if (versionFichier < MetiersConfig.VERSION) {
                    // Ancien format : on garde une copie de l'ancienne config à côté,
                    // puis on la remplace par la config par défaut.
                    Path copie = chemin.resolveSibling("metiers.json.v" + versionFichier + "-ancienne");
                    // REPLACE_EXISTING lets the copy succeed when a backup for that same old
                    // version already exists, instead of throwing.
                    Files.copy(chemin, copie, StandardCopyOption.REPLACE_EXISTING);
                    racine = parDefaut();
                    // The copy happens before this write, so the old content is kept even if
                    // writing fails. Such a failure falls into the catch, and the defaults are
                    // still used in memory.
                    ecrire(chemin, racine);
                    MetiersMod.LOGGER.info("[Métiers] Config mise à jour en v{} (ancienne gardée dans {}).",
                            VERSION, copie.getFileName());
                }
            } else {
                // On first start, the default tree is both used and saved.
                racine = parDefaut();
                ecrire(chemin, racine);
                MetiersMod.LOGGER.info("[Métiers] Config par défaut créée : {}", chemin);
            }
        } catch (Exception erreur) {
            MetiersMod.LOGGER.error("[Métiers] Impossible de lire {} — config par défaut utilisée. Erreur : {}",
                    chemin, erreur.toString());
            // Used in memory only; nothing is written, so the unreadable file can be corrected and
            // reloaded.
            racine = parDefaut();
        }
        // Une config mal formée ne doit pas empêcher le démarrage.
        try {
            // Conversion errors, such as a profession entry that is not an object, throw inside
            // depuisJson even though the individual value readers are tolerant.
            return depuisJson(racine);
        } catch (Exception erreur) {
            MetiersMod.LOGGER.error("[Métiers] Config invalide — config par défaut utilisée. Erreur : {}", erreur.toString());
            // The file stays as it is; the built-in tree is converted in its place.
            return depuisJson(parDefaut());
        }
    }

    /**
     * Creates the config directory first, because it may not exist on a fresh install. The writer
     * truncates any existing file before Gson serialises the tree into it.
     */
    private static void ecrire(Path chemin, JsonObject racine) throws Exception {
        Files.createDirectories(chemin.getParent());
        try (Writer writer = Files.newBufferedWriter(chemin, StandardCharsets.UTF_8)) {
            GSON.toJson(racine, writer);
        }
    }

    /**
     * Builds a fresh config from a JSON tree in a fixed order: global numbers, prestige, titles,
     * loot exclusions, skills, the reward and golden-hour sections, quests, then professions.
     * Scalar keys fall back to the field initialisers through the tolerant readers, and missing
     * sections become empty objects. An empty object {} therefore yields the built-in global
     * values and rank ladder, but no skills, quest templates or professions.
     */
    static MetiersConfig depuisJson(JsonObject racine) {
        MetiersConfig config = new MetiersConfig();
        config.xpBase = entier(racine, "xp_niveau_base", config.xpBase);
        config.xpParNiveau = entier(racine, "xp_niveau_par_niveau", config.xpParNiveau);
        // Clamping rules: niveau_max is at least 1, and the percentages, prestige values and
        // quests per day are at least 0. The two XP curve values are not clamped here;
        // xpPourNiveauSuivant floors its result instead.
        config.niveauMax = Math.max(1, entier(racine, "niveau_max", config.niveauMax));
        config.barreBoss = booleen(racine, "barre_xp_en_haut", config.barreBoss);
        config.afficherXpActionBar = booleen(racine, "afficher_xp_actionbar", config.afficherXpActionBar);
        config.annonceGlobaleTousLesXNiveaux = entier(racine, "annonce_globale_tous_les_x_niveaux", config.annonceGlobaleTousLesXNiveaux);
        config.opsIgnorentBlocages = booleen(racine, "ops_ignorent_blocages", config.opsIgnorentBlocages);
        config.xpOutilsDeZonePourcentage = Math.max(0, entier(racine, "xp_outils_de_zone_pourcentage", config.xpOutilsDeZonePourcentage));
        // objet never returns null, so a missing prestige section leaves both prestige fields at
        // their defaults.
        JsonObject prestige = objet(racine, "prestige");
        config.prestigeMax = Math.max(0, entier(prestige, "max", config.prestigeMax));
        config.prestigeBonusXp = Math.max(0, entier(prestige, "bonus_xp_pourcent_par_prestige", config.prestigeBonusXp));
        JsonObject titres = objet(racine, "titres");
        config.titresActifs = booleen(titres, "actifs", config.titresActifs);
        // Keys are parsed as integers, so the TreeMap orders ranks numerically as 1, 10, 25, 40,
        // 50. An entry with a non-numeric key, or a value that cannot be read as a string, is
        // skipped silently.
        if (titres.has("rangs") && titres.get("rangs").isJsonObject()) {
            for (Map.Entry<String, JsonElement> rang : titres.getAsJsonObject("rangs").entrySet()) {
                try { config.rangs.put(Integer.parseInt(rang.getKey()), rang.getValue().getAsString()); } catch (Exception igno) { }
            }
        }
        // Also covers a titres section whose rangs all failed to parse, not only a missing
        // section, so the map is never empty after loading.
        if (config.rangs.isEmpty()) {
            config.rangs.put(1, "Apprenti");
            config.rangs.put(10, "Compagnon");
            config.rangs.put(25, "Expert");
            config.rangs.put(40, "Maître");
            config.rangs.put(50, "Grand Maître");
        }
        if (racine.has("butin_exclus") && racine.get("butin_exclus").isJsonArray()) {
            // Cleared first, so the file's list replaces the defaults instead of being appended to
            // them.
            config.butinExclus.clear();
            // An element that cannot be read as a string throws out of depuisJson, which sends
            // charger to the defaults.
            for (JsonElement e : racine.getAsJsonArray("butin_exclus")) config.butinExclus.add(e.getAsString());
        }
        JsonObject competences = objet(racine, "competences");
        config.coutReinitialisation = entier(competences, "cout_reinitialisation_niveaux_xp", config.coutReinitialisation);
        // Every entry under liste must be an object; a non-object entry, including an underscore
        // comment key, throws and makes the whole load fall back to the defaults. Universal skills
        // get the category Divers when none is given.
        for (Map.Entry<String, JsonElement> entry : objet(competences, "liste").entrySet()) {
            config.competences.add(lireCompetence(entry.getKey(), entry.getValue().getAsJsonObject(), "Divers"));
        }

        // Both sections are handed to their own readers, which receive an empty object when the
        // section is missing from the file.
        config.recompenses = Recompenses.lire(objet(racine, "recompenses_palier"));
        config.heureDoree = HeureDoree.lire(objet(racine, "heure_doree"));
        JsonObject quetes = objet(racine, "quetes");
        config.quetesParJour = Math.max(0, entier(quetes, "par_jour", config.quetesParJour));
        config.queteRecompenseBase = entier(quetes, "recompense_base", config.queteRecompenseBase);
        config.queteRecompenseParNiveau = entier(quetes, "recompense_par_niveau", config.queteRecompenseParNiveau);
        // Templates are kept in file order. A non-object element throws, which makes charger fall
        // back to the defaults.
        if (quetes.has("modeles") && quetes.get("modeles").isJsonArray()) {
            for (JsonElement entry : quetes.getAsJsonArray("modeles")) {
                JsonObject m = entry.getAsJsonObject();
                ModeleQuete modele = new ModeleQuete();
                modele.metier = texte(m, "metier", "");
                modele.type = texte(m, "type", "casser");
                // Unlike texte, these two reads yield null rather than a default string when the
                // key is absent.
                modele.cible = m.has("cible") ? m.get("cible").getAsString() : null;
                modele.verbe = texte(m, "verbe", "");
                modele.nom = m.has("nom") ? m.get("nom").getAsString() : null;
                // For example, min 0 with no max gives min 1 and max 1; min 5 with max 3 gives 5
                // and 5.
                modele.min = Math.max(1, entier(m, "min", 1));
                modele.max = Math.max(modele.min, entier(m, "max", modele.min));
                // hostiles is a keyword for type tuer rather than a target, so no Regle is built
                // for it and regle stays null.
                if (modele.cible != null && !modele.cible.equals("hostiles")) {
                    modele.regle = Regle.parse(modele.cible, 0);
                }
                config.modelesQuetes.add(modele);
            }
        }
        JsonObject metiersJson = objet(racine, "metiers");
        // Entries keep the JSON object's order, which sets the order of config.metiers.
        for (Map.Entry<String, JsonElement> entry : metiersJson.entrySet()) {
            // Each profession value must be an object; anything else throws, and the whole
            // configuration falls back to the defaults.
            JsonObject m = entry.getValue().getAsJsonObject();
            // The id is lowercased, so a key Mineur becomes mineur. Two keys that differ only in
            // case both load, and metier(id) then returns the first one.
            Metier metier = new Metier(entry.getKey().toLowerCase());
            // The display name defaults to the id; the description defaults to empty.
            metier.nom = texte(m, "nom", metier.id);
            metier.icone = texte(m, "icone", "•");
            metier.itemIcone = texte(m, "item_icone", "minecraft:book");
            // The colour name goes through class_124.method_533. A null result, or one for which
            // method_543 is false, is replaced by class_124.field_1068, so an unknown name never
            // leaves couleur null.
            class_124 lue = class_124.method_533(texte(m, "couleur", "white"));
            metier.couleur = (lue != null && lue.method_543()) ? lue : class_124.field_1068;
            metier.description = texte(m, "description", "");
            // Block, craft and blocking tables go through Regle.lire. xp_mobs, xp_actions and the
            // enchanting-table and potion tables go through Regle.copie; their default keys are
            // words such as hostiles, reproduction, 2 or longue rather than ids. table() has
            // already dropped underscore keys and non-numeric values.
            metier.xpBlocs = Regle.lire(table(m, "xp_blocs"));
            metier.xpMobs = Regle.copie(table(m, "xp_mobs"));
            metier.xpCrafts = Regle.lire(table(m, "xp_crafts"));
            metier.xpActions = Regle.copie(table(m, "xp_actions"));
            metier.blocages = Regle.lire(table(m, "blocages_blocs"));
            metier.blocagesArmes = Regle.lire(table(m, "blocages_armes"));
            metier.blocagesArmures = Regle.lire(table(m, "blocages_armures"));
            metier.blocagesCrafts = Regle.lire(table(m, "blocages_crafts"));
            metier.blocagesAnimaux = Regle.lire(table(m, "blocages_reproduction"));
            metier.blocagesEnchantement = Regle.copie(table(m, "blocages_table_enchantement"));
            metier.blocagesPotions = Regle.copie(table(m, "blocages_potions"));

            JsonObject bonus = objet(m, "bonus");
            // Missing or non-numeric bonus values read as 0.0.
            metier.doubleRecolteParNiveau = decimal(bonus, "double_recolte_par_niveau", 0.0);
            metier.butinParNiveau = decimal(bonus, "butin_double_par_niveau", 0.0);
            metier.chanceParNiveau = decimal(bonus, "chance_par_niveau", 0.0);
            JsonObject talents = objet(m, "talents");
            // Underscore keys such as _aide, and non-object values, are skipped. The talent
            // category defaults to the profession's display name, read just above.
            for (Map.Entry<String, JsonElement> t : talents.entrySet()) {
                if (!t.getKey().startsWith("_") && t.getValue().isJsonObject()) {
                    metier.talents.add(lireCompetence(t.getKey(), t.getValue().getAsJsonObject(), metier.nom));
                }
            }
            // A missing or non-array capacites leaves the list empty; each element present must be
            // an object.
            if (m.has("capacites") && m.get("capacites").isJsonArray()) {
                for (JsonElement element : m.getAsJsonArray("capacites")) {
                    JsonObject c = element.getAsJsonObject();
                    Capacite capacite = new Capacite();
                    capacite.effet = texte(c, "effet", "");
                    // Defaults: unlocked at level 10 with value 1.0, and the name falls back to
                    // the effect id.
                    capacite.niveau = entier(c, "niveau", 10);
                    capacite.valeur = decimal(c, "valeur", 1.0);
                    capacite.nom = texte(c, "nom", capacite.effet);
                    capacite.description = texte(c, "description", "");
                    // Entries without an effect are dropped. The same effect may appear several
                    // times: in the defaults, recolte_zone is listed at level 10 and again at
                    // level 50 with a larger value, and both entries are kept.
                    if (!capacite.effet.isEmpty()) {
                        metier.capacites.add(capacite);
                    }
                }
            }
            // The block list is an array in the file, but Regle.lire takes a map, so each entry
            // gets the value 1 and duplicates collapse into one key. Without this array, the
            // profession keeps whatever doubleRecolteBlocs it was constructed with.
            if (bonus.has("double_recolte_blocs") && bonus.get("double_recolte_blocs").isJsonArray()) {
                Map<String, Integer> ids = new LinkedHashMap<>();
                for (JsonElement e : bonus.getAsJsonArray("double_recolte_blocs")) ids.put(e.getAsString(), 1);
                metier.doubleRecolteBlocs = Regle.lire(ids);
            }
            config.metiers.add(metier);
        }
        return config;
    }

    // ---- Lecture tolérante JSON ----

    private static JsonObject objet(JsonObject racine, String cle) {
        // Returns a new empty object for a null parent, a missing key or a non-object value, so
        // callers can chain reads without null checks.
        return (racine != null && racine.has(cle) && racine.get(cle).isJsonObject())
                ? racine.getAsJsonObject(cle) : new JsonObject();
    }

    private static Map<String, Integer> table(JsonObject racine, String cle) {
        // LinkedHashMap keeps the file order. According to the help text, that order decides
        // between tags and patterns once exact ids have been checked.
        Map<String, Integer> table = new LinkedHashMap<>();
        // A missing or non-object table yields an empty map rather than an error.
        if (!racine.has(cle) || !racine.get(cle).isJsonObject()) return table;
        for (Map.Entry<String, JsonElement> entry : racine.getAsJsonObject(cle).entrySet()) {
            // The help strings stored under _aide in blocages_armures and blocages_crafts are
            // dropped here.
            if (entry.getKey().startsWith("_")) continue; // clés de commentaire
            try {
                // A value that cannot be read as an int, such as a word, is logged and skipped;
                // the rest of the table is kept.
                table.put(entry.getKey(), entry.getValue().getAsInt());
            } catch (Exception erreur) {
                MetiersMod.LOGGER.warn("[Métiers] Valeur non numérique ignorée : {} = {}", entry.getKey(), entry.getValue());
            }
        }
        return table;
    }

    /**
     * Returns the default both for a missing key and for a value of the wrong type, such as "abc"
     * where a number is expected, because the conversion exception is swallowed.
     */
    private static int entier(JsonObject o, String cle, int defaut) {
        try { return o.has(cle) ? o.get(cle).getAsInt() : defaut; } catch (Exception e) { return defaut; }
    }

    /**
     * Same tolerant pattern as entier, for doubles such as the per-level bonus values.
     */
    private static double decimal(JsonObject o, String cle, double defaut) {
        try { return o.has(cle) ? o.get(cle).getAsDouble() : defaut; } catch (Exception e) { return defaut; }
    }

    /**
     * Same tolerant pattern, for booleans.
     */
    private static boolean booleen(JsonObject o, String cle, boolean defaut) {
        try { return o.has(cle) ? o.get(cle).getAsBoolean() : defaut; } catch (Exception e) { return defaut; }
    }

    /**
     * Same tolerant pattern, for strings; a numeric primitive is returned as its text.
     */
    private static String texte(JsonObject o, String cle, String defaut) {
        try { return o.has(cle) ? o.get(cle).getAsString() : defaut; } catch (Exception e) { return defaut; }
    }

    /**
     * Capacité débloquant un effet précis à un niveau du métier.
     * description contient {v}, remplacé par la valeur formatée.
     */
    public static final class Capacite {
        /**
         * Identifies what the capability does; several entries may share one effect at different
         * levels.
         */
        public String effet;
        public String nom;
        public String description;
        /**
         * Profession level at which the capability applies; 10 when unset.
         */
        public int niveau;
        /**
         * Substituted into the {v} placeholder of the description.
         */
        public double valeur;

        public String descriptionComplete() {
            // Replaces every occurrence of {v}. A description without the placeholder, such as the
            // default Mains de lave, is returned unchanged.
            return description.replace("{v}", Competences.format(valeur));
        }
    }

    /** Compétence universelle ou talent de métier (points gagnés en montant de niveau). */
    public static final class Competence {
        /**
         * The key from the liste or talents object.
         */
        public String id;
        public String nom;
        /**
         * Divers for universal skills when unset, and the profession's display name for talents.
         */
        public String categorie;
        public String description;
        public String unite;
        public int max;          // points max du joueur SANS prestige
        /**
         * Added once for each prestige the player holds in total; zero or more after loading.
         */
        public int maxParPrestige;
        public int maxAbsolu;    // borne haute : 0 = aucune
        /**
         * Effect of one point; 1.0 when unset.
         */
        public double parPoint;

        /** Points max que ce joueur peut mettre dans cette compétence — selon ses prestiges. */
        public int maxPour(DonneesJoueurs.Profil profil) {
            // A null profile counts as zero prestiges, which gives the base max.
            return maxPourPrestiges(profil == null ? 0 : profil.totalPrestiges());
        }

        /** Points max correspondant à un total de prestiges. */
        public int maxPourPrestiges(int totalPrestiges) {
            // Computed in long, so a large per-prestige value times many prestiges cannot wrap
            // around; negative prestige counts are treated as 0. With the default Force skill (25,
            // 25, 100), 2 prestiges give 25 + 25 × 2 = 75, and 4 prestiges give 125, which is
            // capped to 100.
            long result = (long) max + (long) maxParPrestige * Math.max(0, totalPrestiges);
            // The cap never goes below max: with max 25 and max_absolu 10, the result stays 25. A
            // max_absolu of 0 means no cap.
            if (maxAbsolu > 0) result = Math.min(result, Math.max(max, maxAbsolu));
            // Clamps the result into 0 to Integer.MAX_VALUE before narrowing to int.
            return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, result));
        }
    }

    // ---- Config par défaut (créée comme exemple si le fichier n'existe pas) ----

    static JsonObject parDefaut() {
        // Builds the same key layout that depuisJson reads. Its numbers repeat the field
        // initialisers, which cover any keys missing from an existing file.
        JsonObject r = new JsonObject();
        // Written as VERSION, so a freshly created file is not seen as outdated on the next load.
        r.addProperty("version", VERSION);
        // Underscore keys carry help text for whoever edits the file. depuisJson never reads _aide
        // at the top level, and table() skips underscore keys inside tables.
        r.addProperty("_aide", "Cibles : id exact (minecraft:diamond_ore), tag avec # (#minecraft:logs) ou motif avec * (gobber2:gobber2_sword*). Un id exact passe avant les tags/motifs, puis l'ordre du fichier compte. XP pour passer du niveau N a N+1 = xp_niveau_base + xp_niveau_par_niveau * N. Apres modification : /metier admin recharger");
        r.addProperty("xp_niveau_base", 40);
        r.addProperty("xp_niveau_par_niveau", 15);
        r.addProperty("niveau_max", 50);
        r.addProperty("barre_xp_en_haut", true);
        r.addProperty("afficher_xp_actionbar", true);
        r.addProperty("annonce_globale_tous_les_x_niveaux", 5);
        r.addProperty("ops_ignorent_blocages", false);
        r.addProperty("xp_outils_de_zone_pourcentage", 100);

        JsonObject prestige = new JsonObject();
        prestige.addProperty("_aide", "Au niveau max, un metier peut passer en prestige : il repart a 0 mais garde ses deblocages, ses bonus et tes points.");
        prestige.addProperty("max", 5);
        prestige.addProperty("bonus_xp_pourcent_par_prestige", 10);
        r.add("prestige", prestige);

        JsonObject titres = new JsonObject();
        titres.addProperty("actifs", true);
        JsonObject rangs = new JsonObject();
        // Keys are strings in JSON; depuisJson parses them back into integers for the sorted rank
        // map.
        rangs.addProperty("1", "Apprenti");
        rangs.addProperty("10", "Compagnon");
        rangs.addProperty("25", "Expert");
        rangs.addProperty("40", "Maître");
        rangs.addProperty("50", "Grand Maître");
        titres.add("rangs", rangs);
        r.add("titres", titres);

        JsonArray butinExclus = new JsonArray();
        for (String id : List.of("minecraft:wither", "minecraft:ender_dragon",
                "minecraft:elder_guardian", "minecraft:warden")) butinExclus.add(id);
        r.add("butin_exclus", butinExclus);
        r.add("competences", competencesParDefaut());
        r.add("quetes", quetesParDefaut());
        r.add("recompenses_palier", Recompenses.parDefaut());
        r.add("heure_doree", HeureDoree.parDefaut());

        // Eight professions, in the order they will appear in config.metiers.
        JsonObject metiers = new JsonObject();
        metiers.add("mineur", mineur());
        metiers.add("bucheron", bucheron());
        metiers.add("fermier", fermier());
        metiers.add("chasseur", chasseur());
        metiers.add("forgeron", forgeron());
        metiers.add("enchanteur", enchanteur());
        metiers.add("pecheur", pecheur());
        metiers.add("alchimiste", alchimiste());
        r.add("metiers", metiers);
        return r;
    }

    /**
     * Shared by universal skills and talents. max, max_par_prestige and max_absolu are clamped to
     * zero or more, and max defaults to 10.
     */
    private static Competence lireCompetence(String id, JsonObject o, String categorieParDefaut) {
        Competence c = new Competence();
        c.id = id;
        c.nom = texte(o, "nom", c.id);
        c.categorie = texte(o, "categorie", categorieParDefaut);
        c.description = texte(o, "description", "");
        c.unite = texte(o, "unite", "");
        c.max = Math.max(0, entier(o, "max", 10));
        c.maxParPrestige = Math.max(0, entier(o, "max_par_prestige", 0));
        c.maxAbsolu = Math.max(0, entier(o, "max_absolu", 0));
        c.parPoint = decimal(o, "par_point", 1.0);
        return c;
    }

    private static JsonObject competencesParDefaut() {
        JsonObject racine = new JsonObject();
        racine.addProperty("_aide", "1 point par niveau gagne dans n'importe quel metier. par_point = effet de chaque point. max = points max sans prestige ; chaque prestige (tous metiers confondus) ajoute max_par_prestige points de max, sans depasser max_absolu (0 = pas de plafond).");
        racine.addProperty("cout_reinitialisation_niveaux_xp", 5);
        JsonObject liste = new JsonObject();
        // comp takes name, category, description, max, max per prestige, absolute max, effect per
        // point and unit. For Vitesse below, 20 base points plus 10 per prestige reach the cap of
        // 60 after 4 prestiges.
        liste.add("force", comp("Force", "Combat", "Augmente les dégâts de toutes tes attaques.", 25, 25, 100, 2.0, "% dégâts"));
        liste.add("vitalite", comp("Vitalité", "Combat", "Ajoute des points de vie (1 point = ½ cœur).", 20, 20, 60, 1.0, " PV"));
        liste.add("resistance", comp("Résistance", "Combat", "Ajoute des points d'armure.", 20, 20, 40, 0.5, " armure"));
        liste.add("fortune", comp("Fortune", "Récolte", "Chance d'obtenir le double en minant, coupant ou récoltant. Chaque tranche de 100 % en plus donne un exemplaire de plus (200 % = triple garanti...).", 50, 50, 500, 2.0, "% récolte en plus"));
        liste.add("minage", comp("Vitesse de minage", "Récolte", "Tu casses tous les blocs plus vite.", 25, 25, 150, 6.0, "% vitesse"));
        liste.add("butin", comp("Butin", "Butin", "Chance que les monstres que tu tues lâchent leur butin en double. Chaque tranche de 100 % en plus donne un butin de plus (200 % = triple garanti...).", 50, 50, 500, 2.0, "% butin en plus"));
        liste.add("sagesse", comp("Sagesse", "Butin", "Les monstres donnent plus d'XP vanilla (pour enchanter).", 50, 50, 500, 2.0, "% XP vanilla"));
        liste.add("vitesse", comp("Vitesse", "Mouvement", "Tu te déplaces plus vite.", 20, 10, 60, 1.0, "% vitesse"));
        liste.add("saut", comp("Saut", "Mouvement", "Tu sautes plus haut.", 15, 5, 35, 2.0, "% hauteur"));
        liste.add("amorti", comp("Amorti", "Mouvement", "Tu peux tomber de plus haut sans dégâts.", 20, 20, 100, 0.5, " blocs"));
        racine.add("liste", liste);
        return racine;
    }

    /**
     * Writes a skill object containing every key lireCompetence reads, so generated skills never
     * depend on its defaults.
     */
    private static JsonObject comp(String nom, String categorie, String description,
                                   int max, int maxParPrestige, int maxAbsolu, double parPoint, String unite) {
        JsonObject j = new JsonObject();
        j.addProperty("nom", nom);
        j.addProperty("categorie", categorie);
        j.addProperty("description", description);
        j.addProperty("max", max);
        j.addProperty("max_par_prestige", maxParPrestige);
        j.addProperty("max_absolu", maxAbsolu);
        j.addProperty("par_point", parPoint);
        j.addProperty("unite", unite);
        return j;
    }

    /**
     * Default quest pool for all eight professions. Target-less types such as reproduire, enclume,
     * enchanter, pecher and brasser pass a null target, so no cible key is written.
     */
    private static JsonObject quetesParDefaut() {
        JsonObject r = new JsonObject();
        r.addProperty("_aide", "Chaque jour Minecraft, chaque joueur recoit par_jour quetes tirees au hasard. Types : casser, tuer, crafter, pecher, reproduire, enchanter, brasser, enclume. Recompense (XP du metier) = recompense_base + recompense_par_niveau x niveau du joueur dans ce metier.");
        r.addProperty("par_jour", 3);
        r.addProperty("recompense_base", 40);
        r.addProperty("recompense_par_niveau", 4);
        JsonArray modeles = new JsonArray();

        // "nom" = libellé affiché à la place de la cible brute.
        modeles.add(quete("mineur", "casser", "minecraft:stone", 64, 128, "Miner", "blocs de pierre"));
        modeles.add(quete("mineur", "casser", "minecraft:deepslate", 48, 96, "Miner", "blocs d'ardoise des abîmes"));
        modeles.add(quete("mineur", "casser", "#minecraft:coal_ores", 12, 24, "Miner", "minerais de charbon"));
        modeles.add(quete("mineur", "casser", "#minecraft:copper_ores", 12, 24, "Miner", "minerais de cuivre"));
        modeles.add(quete("mineur", "casser", "#minecraft:iron_ores", 8, 16, "Miner", "minerais de fer"));
        modeles.add(quete("mineur", "casser", "#minecraft:redstone_ores", 5, 10, "Miner", "minerais de redstone"));
        modeles.add(quete("mineur", "casser", "#minecraft:gold_ores", 4, 8, "Miner", "minerais d'or"));
        modeles.add(quete("mineur", "casser", "#minecraft:lapis_ores", 3, 6, "Miner", "minerais de lapis"));
        modeles.add(quete("mineur", "casser", "#minecraft:diamond_ores", 2, 4, "Miner", "minerais de diamant"));
        modeles.add(quete("bucheron", "casser", "#minecraft:logs", 32, 64, "Couper", "bûches (tous bois)"));
        modeles.add(quete("bucheron", "casser", "#minecraft:oak_logs", 16, 32, "Couper", "bûches de chêne"));
        modeles.add(quete("bucheron", "casser", "#minecraft:birch_logs", 16, 32, "Couper", "bûches de bouleau"));
        modeles.add(quete("bucheron", "casser", "#minecraft:spruce_logs", 16, 32, "Couper", "bûches de sapin"));
        modeles.add(quete("bucheron", "casser", "#minecraft:crimson_stems", 12, 24, "Couper", "tiges carmin"));
        modeles.add(quete("fermier", "casser", "minecraft:wheat", 16, 32, "Récolter", "blés mûrs"));
        modeles.add(quete("fermier", "casser", "minecraft:carrots", 16, 32, "Récolter", "carottes mûres"));
        modeles.add(quete("fermier", "casser", "minecraft:potatoes", 16, 32, "Récolter", "pommes de terre mûres"));
        modeles.add(quete("fermier", "casser", "minecraft:melon", 8, 16, "Récolter", "pastèques"));
        modeles.add(quete("fermier", "reproduire", null, 3, 6, "Faire reproduire", "fois des animaux"));

        // CHASSEUR — "hostiles" = n'importe quel mob hostile.
        modeles.add(quete("chasseur", "tuer", "minecraft:zombie", 8, 16, "Tuer", "zombies"));
        modeles.add(quete("chasseur", "tuer", "minecraft:skeleton", 6, 12, "Tuer", "squelettes"));
        modeles.add(quete("chasseur", "tuer", "minecraft:creeper", 4, 8, "Tuer", "creepers"));
        modeles.add(quete("chasseur", "tuer", "minecraft:spider", 6, 12, "Tuer", "araignées"));
        modeles.add(quete("chasseur", "tuer", "minecraft:enderman", 2, 4, "Tuer", "endermen"));
        // Stored as a plain cible string; depuisJson recognises hostiles and leaves regle null.
        modeles.add(quete("chasseur", "tuer", "hostiles", 15, 30, "Tuer", "monstres (n'importe lesquels)"));

        modeles.add(quete("forgeron", "crafter", "#minecraft:pickaxes", 2, 4, "Fabriquer", "pioches"));
        modeles.add(quete("forgeron", "crafter", "#minecraft:swords", 2, 4, "Fabriquer", "épées"));
        modeles.add(quete("forgeron", "crafter", "#minecraft:axes", 2, 4, "Fabriquer", "haches"));
        modeles.add(quete("forgeron", "enclume", null, 2, 4, "Utiliser l'enclume", "fois"));
        modeles.add(quete("enchanteur", "enchanter", null, 2, 5, "Enchanter", "objets"));
        modeles.add(quete("pecheur", "pecher", null, 5, 12, "Pêcher", "prises"));
        modeles.add(quete("alchimiste", "brasser", null, 6, 12, "Brasser", "potions"));
        r.add("modeles", modeles);
        return r;
    }

    /**
     * Delegates with a null nom, so no nom key is written and the loaded template has nom set to
     * null.
     */
    private static JsonObject quete(String metier, String type, String cible, int min, int max, String verbe) {
        return quete(metier, type, cible, min, max, verbe, null);
    }

    /**
     * A null cible or nom is left out of the object rather than written as JSON null, which
     * matches depuisJson's has-checks.
     */
    private static JsonObject quete(String metier, String type, String cible, int min, int max, String verbe, String nom) {
        JsonObject j = new JsonObject();
        if (nom != null) j.addProperty("nom", nom);
        j.addProperty("metier", metier);
        j.addProperty("type", type);
        if (cible != null) j.addProperty("cible", cible);
        j.addProperty("min", min);
        j.addProperty("max", max);
        j.addProperty("verbe", verbe);
        return j;
    }

    /**
     * Builds one capability containing every key depuisJson reads for capacites.
     */
    private static JsonObject cap(String effet, int niveau, double valeur, String nom, String description) {
        JsonObject c = new JsonObject();
        c.addProperty("effet", effet);
        c.addProperty("niveau", niveau);
        c.addProperty("valeur", valeur);
        c.addProperty("nom", nom);
        c.addProperty("description", description);
        return c;
    }

    /**
     * Collects capability objects, in argument order, into the array read under capacites.
     */
    private static JsonArray caps(JsonObject... liste) {
        JsonArray a = new JsonArray();
        for (JsonObject c : liste) a.add(c);
        return a;
    }

    /**
     * Common display fields of a profession; the colour string is later resolved through
     * class_124.method_533.
     */
    private static JsonObject base(String nom, String icone, String item, String couleur, String description) {
        JsonObject j = new JsonObject();
        j.addProperty("nom", nom);
        j.addProperty("icone", icone);
        j.addProperty("item_icone", item);
        j.addProperty("couleur", couleur);
        j.addProperty("description", description);
        return j;
    }

    /**
     * Takes alternating key and number arguments, so t("a", 1, "b", 2) gives {"a":1,"b":2}. An odd
     * argument count throws ArrayIndexOutOfBoundsException, and a non-String key or non-Number
     * value throws ClassCastException.
     */
    private static JsonObject t(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.addProperty((String) kv[i], (Number) kv[i + 1]);
        }
        return j;
    }

    /**
     * Turns strings into a JSON array, used for the double-harvest block lists.
     */
    private static JsonArray arr(String... valeurs) {
        JsonArray a = new JsonArray();
        for (String v : valeurs) a.add(v);
        return a;
    }

    // ---- Les 8 métiers par défaut ----

    private static JsonObject mineur() {
        // Exact ids sit alongside tags and patterns. Per the help text, an exact id is checked
        // first, so gobber2:gobber2_ore_end gets 45 even though the pattern gobber2:gobber2_ore*
        // would give 28. The broad #c:ores entry at 5 comes last in file order.
        JsonObject j = base("Mineur", "\u26cf", "minecraft:diamond_pickaxe", "aqua",
                "Mine la pierre et les minerais. Plus ton niveau est haut, plus tu peux miner de minerais rares.");
        j.add("xp_blocs", t(
                "minecraft:stone", 1, "minecraft:deepslate", 1, "minecraft:granite", 1, "minecraft:diorite", 1,
                "minecraft:andesite", 1, "minecraft:tuff", 1, "minecraft:calcite", 1, "minecraft:netherrack", 1,
                "minecraft:blackstone", 1, "minecraft:basalt", 1, "minecraft:end_stone", 1, "minecraft:obsidian", 3,
                "minecraft:nether_quartz_ore", 5, "minecraft:nether_gold_ore", 5, "minecraft:ancient_debris", 40,
                "#minecraft:coal_ores", 4, "#minecraft:copper_ores", 4, "#minecraft:iron_ores", 6,
                "#minecraft:gold_ores", 10, "#minecraft:redstone_ores", 8, "#minecraft:lapis_ores", 10,
                "#minecraft:diamond_ores", 25, "#minecraft:emerald_ores", 30,
                "gobber2:gobber2_ore_end", 45, "gobber2:gobber2_ore_nether", 35, "gobber2:gobber2_ore*", 28,
                "mythicupgrades:*_ore", 22, "#c:ores", 5));
        j.add("blocages_blocs", t(
                "minecraft:nether_quartz_ore", 5, "minecraft:nether_gold_ore", 8,
                "#minecraft:iron_ores", 5, "#minecraft:gold_ores", 10, "#minecraft:redstone_ores", 10,
                "#minecraft:lapis_ores", 12, "#minecraft:diamond_ores", 20, "#minecraft:emerald_ores", 25,
                "minecraft:ancient_debris", 30, "mythicupgrades:*necoium_ore", 15,
                "mythicupgrades:*aquamarine_ore", 22, "mythicupgrades:*citrine_ore", 22,
                "mythicupgrades:*topaz_ore", 22, "mythicupgrades:*peridot_ore", 22,
                "mythicupgrades:ruby_ore", 28, "mythicupgrades:sapphire_ore", 28,
                "mythicupgrades:jade_ore", 35, "mythicupgrades:ametrine_ore", 35,
                "gobber2:gobber2_ore", 25, "gobber2:gobber2_ore_deepslate", 25,
                "gobber2:gobber2_ore_nether", 32, "gobber2:gobber2_ore_end", 40));
        JsonObject bonus = new JsonObject();
        bonus.addProperty("double_recolte_par_niveau", 0.5);
        // Written as an array; depuisJson turns it into a map with value 1 before calling
        // Regle.lire.
        bonus.add("double_recolte_blocs", arr("#c:ores", "mythicupgrades:*_ore"));
        j.add("bonus", bonus);
        // The valeur argument fills {v} in each description; for example, 50 is shown in the
        // night-vision text.
        j.add("capacites", caps(
                cap("vision_nocturne", 10, 50, "\u0152il de taupe", "Vision nocturne automatique sous terre (en dessous de Y={v})."),
                cap("hate_pioche", 25, 1, "Coup de pioche", "Célérité {v} quand tu tiens une pioche."),
                cap("fonte", 50, 1, "Mains de lave", "Les minerais que tu mines tombent directement fondus (lingots).")));
        JsonObject talentsM = new JsonObject();
        // The detector radius is 2 blocks plus 1 per point, so the max of 14 points gives the 16
        // blocks stated in the description.
        talentsM.addProperty("_aide", "Talents du Mineur : les points arrivent au fil des niveaux de Mineur (au niveau max, juste assez pour tout mettre au max). detecteur = rayon en blocs (2 + 1 par point).");
        talentsM.add("detecteur", comp("Détecteur", "Mineur",
                "Accroupi avec une pioche en main, les minerais autour de toi brillent à travers les murs (chaque minerai a sa couleur). Rayon : 2 blocs + 1 par point (max 16).",
                14, 0, 0, 1.0, " bloc(s) de rayon"));
        j.add("talents", talentsM);
        return j;
    }

    private static JsonObject bucheron() {
        JsonObject j = base("Bûcheron", "\u2663", "minecraft:iron_axe", "gold",
                "Coupe des arbres. Débloque le bois du Nether et donne une chance de bûches en double.");
        j.add("xp_blocs", t(
                "#minecraft:crimson_stems", 4, "#minecraft:warped_stems", 4, "#minecraft:logs", 3,
                "minecraft:mangrove_roots", 1, "minecraft:mushroom_stem", 2));
        j.add("blocages_blocs", t("#minecraft:crimson_stems", 8, "#minecraft:warped_stems", 8));
        JsonObject bonus = new JsonObject();
        bonus.addProperty("double_recolte_par_niveau", 0.6);
        bonus.add("double_recolte_blocs", arr("#minecraft:logs"));
        j.add("bonus", bonus);
        j.add("capacites", caps(
                cap("abattage", 10, 96, "Abattage", "Casse un tronc d'arbre et tout l'arbre tombe (jusqu'à {v} bûches). Accroupis-toi pour couper une seule bûche."),
                cap("hate_hache", 25, 1, "Bras de fer", "Célérité {v} quand tu tiens une hache."),
                cap("feuilles", 50, 200, "Grand nettoyage", "Quand un arbre tombe, ses feuilles tombent aussi (pousses, pommes).")));
        JsonObject talentsB = new JsonObject();
        talentsB.addProperty("_aide", "Talents du Bucheron : les points arrivent au fil des niveaux de Bucheron (au niveau max, juste assez pour tout mettre au max). replantation = % de chance.");
        // At the max of 25 points, 4.0 per point gives a 100 % replanting chance; no prestige
        // bonus, since max_par_prestige is 0.
        talentsB.add("replantation", comp("Replantation", "Bûcheron",
                "Quand tu coupes le pied d'un arbre (posé sur de la terre), une pousse du même arbre se replante toute seule.",
                25, 0, 0, 4.0, "% de chance"));
        j.add("talents", talentsB);
        return j;
    }

    private static JsonObject fermier() {
        JsonObject j = base("Fermier", "\u2740", "minecraft:wheat", "green",
                "Récolte les cultures mûres et fait se reproduire les animaux. Débloque l'élevage des animaux rares.");
        j.add("xp_blocs", t(
                "minecraft:wheat", 3, "minecraft:carrots", 3, "minecraft:potatoes", 3, "minecraft:beetroots", 3,
                "minecraft:nether_wart", 3, "minecraft:cocoa", 3, "minecraft:melon", 2, "minecraft:pumpkin", 2,
                "minecraft:sugar_cane", 1));
        // Action names rather than ids; this table is read with Regle.copie.
        j.add("xp_actions", t("reproduction", 6));
        j.add("blocages_reproduction", t(
                "minecraft:rabbit", 3, "minecraft:goat", 5, "minecraft:fox", 6, "minecraft:wolf", 6,
                "minecraft:mooshroom", 8, "minecraft:horse", 10, "minecraft:donkey", 10, "minecraft:turtle", 10,
                "minecraft:llama", 12, "minecraft:axolotl", 12, "minecraft:camel", 15, "minecraft:panda", 15,
                "minecraft:sniffer", 20));
        JsonObject bonus = new JsonObject();
        bonus.addProperty("double_recolte_par_niveau", 0.8);
        bonus.add("double_recolte_blocs", arr("minecraft:wheat", "minecraft:carrots", "minecraft:potatoes",
                "minecraft:beetroots", "minecraft:nether_wart", "minecraft:cocoa", "minecraft:melon"));
        j.add("bonus", bonus);
        // recolte_zone appears at level 10 with value 1 and again at level 50 with value 2,
        // matching the 3×3 and 5×5 descriptions.
        j.add("capacites", caps(
                cap("recolte_zone", 10, 1, "Récolte en zone", "Avec une houe, tu récoltes les cultures mûres autour (zone 3×3). Accroupis-toi pour en récolter une seule."),
                cap("croissance", 25, 4, "Main verte", "Toutes les 5 secondes, {v} cultures autour de toi poussent d'un cran."),
                cap("recolte_zone", 50, 2, "Grande récolte", "La récolte en zone passe à 5×5.")));
        JsonObject talentsF = new JsonObject();
        talentsF.addProperty("_aide", "Talents du Fermier : les points arrivent au fil des niveaux de Fermier (en plus des points de competence), juste assez pour tout mettre au max au niveau max. pousse = % de vitesse de pousse des cultures autour de toi ; zone = blocs de rayon en plus (rayon de base : 4). max_par_prestige = max en plus par prestige de Fermier.");
        // 30 base points at 10.0 each give 300 %; each Fermier prestige raises the point cap by
        // 10, up to the absolute 60.
        talentsF.add("pousse", comp("Pousse rapide", "Fermier",
                "Les cultures autour de toi poussent plus vite : blé, carottes, patates, betteraves, pastèques, citrouilles, baies, verrues du Nether, cacao, canne à sucre, cactus, bambou (et cultures de mods). Il leur faut quand même de la lumière.",
                30, 10, 60, 10.0, "% vitesse de pousse"));
        talentsF.add("zone", comp("Zone de pousse", "Fermier",
                "Agrandit la zone autour de toi où les cultures poussent plus vite (de base : 4 blocs autour de toi).",
                10, 0, 0, 1.0, " bloc(s) de rayon"));
        j.add("talents", talentsF);
        return j;
    }

    private static JsonObject chasseur() {
        JsonObject j = base("Chasseur", "\u2694", "minecraft:iron_sword", "red",
                "Tue des monstres. Débloque les meilleures armes et armures, et donne une chance de butin en double.");
        // Besides entity ids, the keys hostiles and passifs appear here; the table is read with
        // Regle.copie.
        j.add("xp_mobs", t(
                "minecraft:zombie", 5, "minecraft:husk", 5, "minecraft:drowned", 6, "minecraft:skeleton", 6,
                "minecraft:stray", 6, "minecraft:spider", 5, "minecraft:cave_spider", 6, "minecraft:creeper", 7,
                "minecraft:enderman", 10, "minecraft:witch", 10, "minecraft:slime", 2, "minecraft:magma_cube", 3,
                "minecraft:blaze", 10, "minecraft:ghast", 12, "minecraft:wither_skeleton", 12,
                "minecraft:piglin_brute", 15, "minecraft:pillager", 8, "minecraft:vindicator", 10,
                "minecraft:evoker", 20, "minecraft:ravager", 25, "minecraft:guardian", 8,
                "minecraft:elder_guardian", 60, "minecraft:shulker", 10, "minecraft:warden", 150,
                "minecraft:wither", 250, "minecraft:ender_dragon", 400, "hostiles", 4, "passifs", 1));
        JsonObject armes = t(
                "minecraft:diamond_sword", 15, "minecraft:diamond_axe", 15, "minecraft:trident", 20,
                "minecraft:mace", 25, "minecraft:netherite_sword", 30, "minecraft:netherite_axe", 30,
                "gobber2:gobber2_sword_sniper", 40, "gobber2:gobber2_paxel_stars", 45);
        // Adds three tiers per gobber2 weapon type; for sword, these are gobber2:gobber2_sword at
        // 28, gobber2:gobber2_sword_nether at 36 and gobber2:gobber2_sword_end at 45.
        for (String s : new String[]{"sword", "axe", "hammer", "paxel"}) {
            armes.addProperty("gobber2:gobber2_" + s, 28);
            armes.addProperty("gobber2:gobber2_" + s + "_nether", 36);
            armes.addProperty("gobber2:gobber2_" + s + "_end", 45);
        }
        armes.addProperty("mythicupgrades:*_sword", 35);
        armes.addProperty("mythicupgrades:*_axe", 35);
        j.add("blocages_armes", armes);
        // The help text says file order decides among patterns after exact ids, so the specific
        // gobber2 patterns for dragon, end and nether come before the catch-all gobber2:gobber2_*
        // at 28.
        JsonObject armures = t(
                "minecraft:chainmail_*", 3, "minecraft:iron_*", 5, "minecraft:diamond_*", 15,
                "minecraft:netherite_*", 30, "gobber2:gobber2_*_dragon", 48, "gobber2:gobber2_*_end", 45,
                "gobber2:gobber2_*_nether", 36, "gobber2:gobber2_*", 28, "mythicupgrades:*", 35);
        // Added after t() because it is a string value; table() drops it through its underscore
        // prefix.
        armures.addProperty("_aide", "Seuls les objets portes en armure sont verifies : minecraft:iron_* ne bloque donc que l'armure en fer.");
        j.add("blocages_armures", armures);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("butin_double_par_niveau", 0.5);
        j.add("bonus", bonus);
        j.add("capacites", caps(
                cap("soin_victime", 10, 2, "Vampire", "Chaque monstre tué te rend {v} PV."),
                cap("resistance_victime", 25, 5, "Peau dure", "Après chaque monstre tué : Résistance pendant {v} secondes."),
                cap("force_victime", 50, 8, "Rage", "Après chaque monstre tué : Force pendant {v} secondes.")));
        JsonObject talentsC = new JsonObject();
        talentsC.addProperty("_aide", "Talents du Chasseur : les points arrivent au fil des niveaux de Chasseur (au niveau max, juste assez pour tout mettre au max). boucher = % de chance d'une viande en plus (la viande est cuite des 1 point).");
        // 25 points at 2.0 each give 50 % at the base max; one prestige doubles the cap to the
        // absolute 50 points.
        talentsC.add("boucher", comp("Boucher", "Chasseur",
                "Les animaux que tu tues lâchent leur viande déjà cuite (dès 1 point), avec une chance d'en avoir une en plus.",
                25, 25, 50, 2.0, "% de viande en plus"));
        j.add("talents", talentsC);
        return j;
    }

    private static JsonObject forgeron() {
        JsonObject j = base("Forgeron", "\u2692", "minecraft:anvil", "gray",
                "Fabrique outils, armes et armures, et utilise l'enclume. Débloque la fabrication du diamant, du netherite et des équipements de mods.");
        JsonObject crafts = new JsonObject();
        String[] outils = {"sword", "pickaxe", "axe", "shovel", "hoe"};
        String[] armures = {"helmet", "chestplate", "leggings", "boots"};
        Object[][] materiauxOutils = {{"wooden", 2}, {"stone", 3}, {"golden", 8}, {"iron", 10}, {"diamond", 30}};
        Object[][] materiauxArmures = {{"leather", 3}, {"golden", 8}, {"iron", 10}, {"diamond", 30}};
        // The nested loops produce keys such as minecraft:wooden_sword = 2 and
        // minecraft:diamond_helmet = 30; the material value is cast back to int from the Object
        // array.
        for (Object[] m : materiauxOutils) {
            for (String o : outils) crafts.addProperty("minecraft:" + m[0] + "_" + o, (int) m[1]);
        }
        for (Object[] m : materiauxArmures) {
            for (String a : armures) crafts.addProperty("minecraft:" + m[0] + "_" + a, (int) m[1]);
        }
        crafts.addProperty("minecraft:anvil", 25);
        crafts.addProperty("minecraft:shield", 6);
        crafts.addProperty("minecraft:bow", 6);
        crafts.addProperty("minecraft:crossbow", 8);
        crafts.addProperty("minecraft:mace", 40);
        // The trailing * makes each entry a pattern for every gobber2 id that starts with that
        // item name, covering its tier variants with one value.
        for (String o : new String[]{"sword", "pickaxe", "axe", "hammer", "paxel", "helmet", "chestplate", "leggings", "boots"}) {
            crafts.addProperty("gobber2:gobber2_" + o + "*", 35);
        }
        for (String o : new String[]{"sword", "pickaxe", "axe", "shovel", "hoe", "helmet", "chestplate", "leggings", "boots"}) {
            crafts.addProperty("mythicupgrades:*_" + o, 45);
        }
        j.add("xp_crafts", crafts);
        // Action names rather than ids; this table is read with Regle.copie.
        j.add("xp_actions", t("enclume", 15, "enclume_reparation", 10, "enclume_par_niveau_enchantement", 8, "forge", 20));
        JsonObject blocagesF = new JsonObject();
        blocagesF.addProperty("minecraft:anvil", 3);
        for (String o : outils) blocagesF.addProperty("minecraft:diamond_" + o, 5);
        for (String a : armures) blocagesF.addProperty("minecraft:diamond_" + a, 5);
        blocagesF.addProperty("minecraft:mace", 10);
        for (String o : outils) blocagesF.addProperty("minecraft:netherite_" + o, 15);
        for (String a : armures) blocagesF.addProperty("minecraft:netherite_" + a, 15);
        // Three tiers per gobber2 item at 15, 22 and 30; the dragon armour pieces follow at 35.
        for (String o : new String[]{"sword", "pickaxe", "axe", "hammer", "paxel", "helmet", "chestplate", "leggings", "boots", "tree_axe"}) {
            blocagesF.addProperty("gobber2:gobber2_" + o, 15);
            blocagesF.addProperty("gobber2:gobber2_" + o + "_nether", 22);
            blocagesF.addProperty("gobber2:gobber2_" + o + "_end", 30);
        }
        for (String a : armures) blocagesF.addProperty("gobber2:gobber2_" + a + "_dragon", 35);
        for (String o : new String[]{"sword", "pickaxe", "axe", "shovel", "hoe", "helmet", "chestplate", "leggings", "boots"}) {
            blocagesF.addProperty("mythicupgrades:*_" + o, 25);
        }
        // Dropped on load through its underscore prefix, like every _aide key inside a table.
        blocagesF.addProperty("_aide", "Verifie ce que tu sors de la table de craft ET de la table de forgeron (netherite, ameliorations de mods).");
        j.add("blocages_crafts", blocagesF);
        // solidite is listed twice, with 15 at level 10 and 30 at level 25; the descriptions
        // present the second as the raised chance.
        j.add("capacites", caps(
                cap("solidite", 10, 15, "Outils solides", "{v} % de chance que ton outil ne s'use pas quand tu casses un bloc."),
                cap("solidite", 25, 30, "Outils très solides", "La chance passe à {v} %."),
                cap("reparation", 50, 2, "Entretien", "Chaque minute, ton équipement (main + armure) se répare de {v} %.")));
        JsonObject talentsFo = new JsonObject();
        talentsFo.addProperty("_aide", "Talents du Forgeron : les points arrivent au fil des niveaux de Forgeron (au niveau max, juste assez pour tout mettre au max). fonderie = % de chance par lingot.");
        // 30 points at 1.0 each give 30 %; 10 more points per prestige reach the absolute 60 after
        // 3 prestiges.
        talentsFo.add("fonderie", comp("Fonderie", "Forgeron",
                "Quand tu sors des lingots d'un four ou d'un haut fourneau, chaque lingot a une chance d'en donner un en plus.",
                30, 10, 60, 1.0, "% de lingots en plus"));
        j.add("talents", talentsFo);
        return j;
    }

    private static JsonObject enchanteur() {
        JsonObject j = base("Enchanteur", "\u2726", "minecraft:enchanting_table", "light_purple",
                "Enchante des objets. Débloque les meilleurs emplacements de la table d'enchantement.");
        j.add("xp_actions", t("enchantement", 15));
        // The keys 1, 2 and 3 are plain strings, not ids, mapped to 0, 3 and 6; the table is read
        // with Regle.copie.
        j.add("blocages_table_enchantement", t("1", 0, "2", 3, "3", 6));
        j.add("capacites", caps(
                cap("remboursement_niveaux", 10, 1, "Économe", "Chaque enchantement te rend {v} niveau d'XP."),
                cap("remboursement_lapis", 25, 1, "Lapis malin", "Chaque enchantement te rend {v} lapis-lazuli."),
                cap("remboursement_niveaux", 50, 2, "Grand économe", "Chaque enchantement te rend {v} niveaux d'XP.")));
        JsonObject talentsE = new JsonObject();
        talentsE.addProperty("_aide", "Talents de l'Enchanteur : les points arrivent au fil des niveaux d'Enchanteur (au niveau max, juste assez pour tout mettre au max). surpuissance = % de chance par enchantement.");
        talentsE.add("surpuissance", comp("Surpuissance", "Enchanteur",
                "À la table d'enchantement, chaque enchantement a une chance de monter d'un niveau au-dessus du normal (ex. Tranchant VI, Solidité IV).",
                40, 20, 100, 0.5, "% de chance"));
        j.add("talents", talentsE);
        return j;
    }

    private static JsonObject pecheur() {
        JsonObject j = base("Pêcheur", "\u2248", "minecraft:fishing_rod", "blue",
                "Pêche. Chaque niveau augmente ta chance (meilleurs trésors à la pêche).");
        j.add("xp_actions", t("peche", 12));
        JsonObject bonus = new JsonObject();
        // A fractional value that survives because bonus values are read with decimal into a
        // double.
        bonus.addProperty("chance_par_niveau", 0.04);
        j.add("bonus", bonus);
        j.add("capacites", caps(
                cap("apnee", 10, 1, "Branchies", "Tu respires sous l'eau."),
                cap("dauphin", 25, 1, "Nageur", "Tu nages beaucoup plus vite (grâce du dauphin)."),
                cap("prise_double", 50, 25, "Prise double", "{v} % de chance d'attraper un poisson en plus.")));
        JsonObject talentsP = new JsonObject();
        talentsP.addProperty("_aide", "Talents du Pecheur : les points arrivent au fil des niveaux de Pecheur (au niveau max, juste assez pour tout mettre au max). tresors = % de chance par prise.");
        // 40 points at 0.5 each give 20 %; with 20 points per prestige, the absolute 100 is
        // reached after 3 prestiges.
        talentsP.add("tresors", comp("Chasseur de trésors", "Pêcheur",
                "Chaque prise a une chance de remonter en plus un trésor : livre enchanté, selle, coquille de nautile, étiquette, arc ou canne enchantés...",
                40, 20, 100, 0.5, "% de chance"));
        j.add("talents", talentsP);
        return j;
    }

    private static JsonObject alchimiste() {
        JsonObject j = base("Alchimiste", "\u2697", "minecraft:brewing_stand", "dark_purple",
                "Brasse des potions. Débloque les potions longues et renforcées.");
        j.add("xp_actions", t("potion", 8));
        // longue and renforcee are keywords rather than ids; the table is read with Regle.copie.
        j.add("blocages_potions", t("longue", 4, "renforcee", 8));
        j.add("capacites", caps(
                cap("potions_longues", 10, 20, "Dosage", "Les effets bénéfiques que tu reçois (potions...) durent {v} % plus longtemps."),
                cap("potions_longues", 25, 40, "Dosage parfait", "Ils durent {v} % plus longtemps."),
                cap("immunite", 50, 1, "Antidote", "Tu es immunisé contre le poison, le Wither et la nausée.")));
        JsonObject talentsA = new JsonObject();
        talentsA.addProperty("_aide", "Talents de l'Alchimiste : les points arrivent au fil des niveaux d'Alchimiste (au niveau max, juste assez pour tout mettre au max). brassage = % de vitesse des alambics a 8 blocs ou moins.");
        // 25 points at 2.0 each give 50 %; with 25 points per prestige, the absolute 75 is reached
        // after 2 prestiges.
        talentsA.add("brassage", comp("Brassage rapide", "Alchimiste",
                "Les alambics à moins de 8 blocs de toi brassent plus vite.",
                25, 25, 75, 2.0, "% de vitesse"));
        j.add("talents", talentsA);
        return j;
    }
}
