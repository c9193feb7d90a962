/*
 * Keeps every player's profile and the per-world sets of placed block positions in memory, loads
 * them from one JSON file through charger and writes them back through sauvegarder. charger must
 * run first, since it sets the target file; until then saving does nothing. The modifie flag is
 * raised by the placed-block methods and by marquerModifie, and sauvegarderSiModifie uses it to
 * skip unchanged data. Profil fields are public and mutable, so callers that change them directly
 * must call marquerModifie themselves or the change is not saved.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Donnees persistantes de tous les joueurs : niveau de chaque metier et blocs places.
 * Sauvegarde atomique (ecriture dans un .tmp puis renommage) pour eviter la corruption.
 */
public final class DonneesJoueurs {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Progression d'un joueur dans UN metier : niveau + prestiges. */
    public static final class Progression {
        /**
         * Raw values; when loaded from a profile that lacks them, both default to 0.
         */
        public int niveau;
        public int xp;
        /** Nombre de fois qu'il a fait son prestige sur ce metier (0 = jamais). */
        public int prestige;
        /** Dernier palier enregistre (-1 = aucun). */
        public int palier = -1;
    }

    /** Une quete journaliere en cours pour un joueur. */
    public static final class Quete {
        /** Id du metier concerne. */
        public String metier;
        /** Type de suivi de la quete. */
        public String type;
        /** Cible de la quete (peut etre null). */
        public String cible;
        /** Verbe decrivant l'action ; vide s'il est absent des donnees. */
        public String verbe;
        /**
         * When absent from the file, objectif is read as 1 and progression as 0.
         */
        public int objectif;
        public int progression;
        /** Recompense de la quete. */
        public int recompense;
        /**
         * Read as false when the key is absent.
         */
        public boolean finie;
    }

    /** Donnees completes d'un joueur. */
    public static final class Profil {
        /** Dernier pseudo connu. */
        public String nom = "?";
        /**
         * Insertion-ordered maps keep the saved JSON in the same order the entries were first
         * added.
         */
        public final Map<String, Progression> metiers = new LinkedHashMap<>();
        /** Competences : id -> nombre de points depenses. */
        public final Map<String, Integer> competences = new LinkedHashMap<>();
        /** Talents : id d'arbre -> (id talent -> points). */
        public final Map<String, Map<String, Integer>> talents = new LinkedHashMap<>();
        /** Jour des quetes tirees ; -1 = jamais. */
        public long jourQuetes = -1;
        /** Titre choisi pour le prefixe de chat ("auto" par defaut). */
        public String titre = "auto";
        /** Quetes journalieres du jour. */
        public final List<Quete> quetes = new ArrayList<>();

        /**
         * Unlike the read-only getters below, this creates and stores an empty Progression on
         * first access, without raising the modified flag; the new entry is written at the next
         * save.
         */
        public Progression get(String metierId) {
            return metiers.computeIfAbsent(metierId, k -> new Progression());
        }

        /**
         * Niveau effectif dans le metier : si le joueur a deja fait un prestige,
         * il compte au moins au niveau max.
         */
        public int niveau(String metierId) {
            // Does not create entries. Example: prestige 1, niveau 3, niveauMax 50 gives max(3,
            // 50) = 50; with prestige 0 it returns 3.
            Progression p = metiers.get(metierId);
            if (p == null) return 0;
            if (p.prestige > 0) {
                return Math.max(p.niveau, MetiersMod.config.niveauMax);
            }
            return p.niveau;
        }

        /**
         * Ignores prestige, unlike niveau.
         */
        public int niveauBrut(String metierId) {
            Progression p = metiers.get(metierId);
            return p == null ? 0 : p.niveau;
        }

        public int prestige(String metierId) {
            Progression p = metiers.get(metierId);
            return p == null ? 0 : p.prestige;
        }

        /** Total de niveaux gagnes (niveau + prestige * niveau max, par metier). Sert aux points. */
        public int totalNiveaux() {
            // Example with niveauMax 50: one job at niveau 10 with prestige 2 and another at
            // niveau 5 with no prestige give 10 + 2*50 + 5 = 115.
            int total = 0;
            for (Progression p : metiers.values()) {
                total += p.niveau + p.prestige * MetiersMod.config.niveauMax;
            }
            return total;
        }

        /** Nombre total de prestiges tous metiers confondus. */
        public int totalPrestiges() {
            int total = 0;
            for (Progression p : metiers.values()) total += p.prestige;
            return total;
        }

        /**
         * Sums every stored value, including entries of 0.
         */
        public int pointsDepenses() {
            int total = 0;
            for (int v : competences.values()) total += v;
            return total;
        }

        public int points(String competenceId) {
            Integer v = competences.get(competenceId);
            return v == null ? 0 : v;
        }
    }

    /**
     * A HashMap, so the order of players in the saved file is not fixed.
     */
    private final Map<UUID, Profil> profils = new HashMap<>();
    /** Blocs places par un joueur, par monde : ensemble de positions encodees en long. */
    private final Map<String, Set<Long>> blocsPoses = new HashMap<>();

    /**
     * Set by charger; stays null until then, which makes sauvegarder a no-op.
     */
    private Path fichier;
    private boolean modifie = false;

    /**
     * Creates an empty profile for an unknown player without raising the modified flag;
     * profilExistant returns null instead.
     */
    public Profil profil(UUID uuid) {
        return profils.computeIfAbsent(uuid, k -> new Profil());
    }

    public Profil profilExistant(UUID uuid) {
        return profils.get(uuid);
    }

    /**
     * Returns the internal map itself, so changes made through it act on the stored data.
     */
    public Map<UUID, Profil> tous() {
        return profils;
    }

    public void marquerModifie() {
        modifie = true;
    }

    // ---- Blocs places ----

    public void ajouterBlocPose(String monde, long pos) {
        // Set.add returns false for a position already recorded, so duplicates leave the flag
        // unchanged; the world's set is created on first use.
        if (blocsPoses.computeIfAbsent(monde, k -> new HashSet<>()).add(pos)) {
            modifie = true;
        }
    }

    /**
     * An unknown world creates no set; true only when the position was actually removed.
     */
    public boolean retirerBlocPose(String monde, long pos) {
        Set<Long> s = blocsPoses.get(monde);
        if (s != null && s.remove(pos)) {
            modifie = true;
            return true;
        }
        return false;
    }

    public boolean estPose(String monde, long pos) {
        Set<Long> s = blocsPoses.get(monde);
        return s != null && s.contains(pos);
    }

    // ---- Chargement ----

    public void charger(Path fichier) {
        // Everything is reset first, so a missing file leaves no players and no placed blocks.
        this.fichier = fichier;
        profils.clear();
        blocsPoses.clear();
        modifie = false;
        if (!Files.exists(fichier)) return;

        try (Reader reader = Files.newBufferedReader(fichier, StandardCharsets.UTF_8)) {
            JsonObject racine = JsonParser.parseReader(reader).getAsJsonObject();

            if (racine.has("joueurs")) {
                for (Map.Entry<String, JsonElement> entree : racine.getAsJsonObject("joueurs").entrySet()) {
                    // Keys that are not valid UUIDs are skipped silently.
                    UUID uuid;
                    try {
                        uuid = UUID.fromString(entree.getKey());
                    } catch (Exception e) {
                        continue;
                    }
                    // A value that is not a JSON object throws here and lands in the outer catch.
                    profils.put(uuid, lireProfil(entree.getValue().getAsJsonObject()));
                }
            }

            if (racine.has("blocs_poses")) {
                for (Map.Entry<String, JsonElement> entree : racine.getAsJsonObject("blocs_poses").entrySet()) {
                    Set<Long> s = new HashSet<>();
                    for (JsonElement e : entree.getValue().getAsJsonArray()) {
                        s.add(e.getAsLong());
                    }
                    blocsPoses.put(entree.getKey(), s);
                }
            }
            // Logged only after the whole file has been read without error.
            MetiersMod.LOGGER.info("[Métiers] Données chargées : {} joueur(s).", profils.size());
        } catch (Exception e) {
            // The unreadable file is copied next to the original as metiers_data.json.illisible,
            // replacing any earlier copy; a failure of that copy is ignored.
            MetiersMod.LOGGER.error("[Métiers] Impossible de lire {} : {}", fichier, e.toString());
            try {
                // On garde une copie du fichier illisible pour ne pas ecraser les niveaux.
                Files.copy(fichier, fichier.resolveSibling("metiers_data.json.illisible"),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Missing keys get the same defaults as a new Profil or Progression: niveau and xp 0, prestige
     * 0, palier -1.
     */
    private static Profil lireProfil(JsonObject racine) {
        Profil profil = new Profil();
        if (racine.has("nom")) {
            profil.nom = racine.get("nom").getAsString();
        }
        if (racine.has("metiers")) {
            JsonObject metiersObj = racine.getAsJsonObject("metiers");
            for (Map.Entry<String, JsonElement> m : metiersObj.entrySet()) {
                JsonObject o = m.getValue().getAsJsonObject();
                Progression p = new Progression();
                p.niveau = o.has("niveau") ? o.get("niveau").getAsInt() : 0;
                p.xp = o.has("xp") ? o.get("xp").getAsInt() : 0;
                p.prestige = o.has("prestige") ? o.get("prestige").getAsInt() : 0;
                p.palier = o.has("palier") ? o.get("palier").getAsInt() : -1;
                profil.metiers.put(m.getKey(), p);
            }
        }
        if (racine.has("competences")) {
            for (Map.Entry<String, JsonElement> c : racine.getAsJsonObject("competences").entrySet()) {
                profil.competences.put(c.getKey(), c.getValue().getAsInt());
            }
        }
        // Unlike competences, a talents value or tree that is not an object is skipped rather than
        // causing an error.
        if (racine.has("talents") && racine.get("talents").isJsonObject()) {
            for (Map.Entry<String, JsonElement> arbre : racine.getAsJsonObject("talents").entrySet()) {
                if (!arbre.getValue().isJsonObject()) continue;
                Map<String, Integer> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> t : arbre.getValue().getAsJsonObject().entrySet()) {
                    map.put(t.getKey(), t.getValue().getAsInt());
                }
                profil.talents.put(arbre.getKey(), map);
            }
        }
        if (racine.has("jour_quetes")) profil.jourQuetes = racine.get("jour_quetes").getAsLong();
        if (racine.has("titre")) profil.titre = racine.get("titre").getAsString();
        if (racine.has("quetes")) {
            for (JsonElement qe : racine.getAsJsonArray("quetes")) {
                JsonObject qo = qe.getAsJsonObject();
                Quete q = new Quete();
                q.metier = str(qo, "metier");
                q.type = str(qo, "type");
                // cible stays null when absent, while the other text fields go through str and
                // become "".
                q.cible = qo.has("cible") ? qo.get("cible").getAsString() : null;
                q.verbe = str(qo, "verbe");
                q.objectif = qo.has("objectif") ? qo.get("objectif").getAsInt() : 1;
                q.progression = qo.has("progression") ? qo.get("progression").getAsInt() : 0;
                q.recompense = qo.has("recompense") ? qo.get("recompense").getAsInt() : 0;
                q.finie = qo.has("finie") && qo.get("finie").getAsBoolean();
                profil.quetes.add(q);
            }
        }
        return profil;
    }

    /**
     * Returns "" when the key is missing.
     */
    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    // ---- Sauvegarde ----

    public void sauvegarderSiModifie() {
        if (modifie) sauvegarder();
    }

    public void sauvegarder() {
        // Nothing is written before charger has set the file.
        if (fichier == null) return;

        JsonObject racine = new JsonObject();
        // The version number is written but not read back by charger.
        racine.addProperty("version", 2);

        JsonObject joueursJson = new JsonObject();
        for (Map.Entry<UUID, Profil> entree : profils.entrySet()) {
            Profil profil = entree.getValue();
            JsonObject pj = new JsonObject();
            pj.addProperty("nom", profil.nom);

            JsonObject metiersObj = new JsonObject();
            for (Map.Entry<String, Progression> m : profil.metiers.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("niveau", m.getValue().niveau);
                o.addProperty("xp", m.getValue().xp);
                // prestige is written only when above 0 and palier only when 0 or more, matching
                // the load defaults so a save and reload yields the same values.
                if (m.getValue().prestige > 0) o.addProperty("prestige", m.getValue().prestige);
                if (m.getValue().palier >= 0) o.addProperty("palier", m.getValue().palier);
                metiersObj.add(m.getKey(), o);
            }
            pj.add("metiers", metiersObj);

            JsonObject compObj = new JsonObject();
            for (Map.Entry<String, Integer> c : profil.competences.entrySet()) {
                // Entries of 0 points are dropped; after reload they are absent, and points()
                // still returns 0 for them.
                if (c.getValue() > 0) {
                    compObj.addProperty(c.getKey(), c.getValue());
                }
            }
            pj.add("competences", compObj);

            JsonObject talObj = new JsonObject();
            for (Map.Entry<String, Map<String, Integer>> arbre : profil.talents.entrySet()) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, Integer> t : arbre.getValue().entrySet()) {
                    if (t.getValue() > 0) o.addProperty(t.getKey(), t.getValue());
                }
                // Empty trees are omitted, and the whole talents key is left out when no tree has
                // points.
                if (o.size() > 0) talObj.add(arbre.getKey(), o);
            }
            if (talObj.size() > 0) pj.add("talents", talObj);

            pj.addProperty("jour_quetes", profil.jourQuetes);
            pj.addProperty("titre", profil.titre);

            JsonArray quetesObj = new JsonArray();
            for (Quete q : profil.quetes) {
                JsonObject o = new JsonObject();
                o.addProperty("metier", q.metier);
                o.addProperty("type", q.type);
                // Omitted when null, which lireProfil turns back into null.
                if (q.cible != null) o.addProperty("cible", q.cible);
                o.addProperty("verbe", q.verbe);
                o.addProperty("objectif", q.objectif);
                o.addProperty("progression", q.progression);
                o.addProperty("recompense", q.recompense);
                o.addProperty("finie", q.finie);
                quetesObj.add(o);
            }
            pj.add("quetes", quetesObj);

            joueursJson.add(entree.getKey().toString(), pj);
        }
        racine.add("joueurs", joueursJson);

        JsonObject posesJson = new JsonObject();
        for (Map.Entry<String, Set<Long>> entree : blocsPoses.entrySet()) {
            JsonArray arr = new JsonArray();
            for (long pos : entree.getValue()) {
                arr.add(pos);
            }
            posesJson.add(entree.getKey(), arr);
        }
        racine.add("blocs_poses", posesJson);

        // Ecriture atomique : .tmp puis renommage.
        Path tmp = fichier.resolveSibling("metiers_data.json.tmp");
        // The temporary file lives in the same directory, so the final move stays on the same file
        // system.
        try {
            try (Writer writer = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(racine, writer);
            }
            try {
                // An atomic replace means a reader never sees a half-written file.
                Files.move(tmp, fichier, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception moveAtomique) {
                // Falls back to a plain replace when the file system refuses an atomic move.
                Files.move(tmp, fichier, StandardCopyOption.REPLACE_EXISTING);
            }
            // Cleared only after the move succeeds; on any failure the flag stays set so the next
            // sauvegarderSiModifie tries again.
            modifie = false;
        } catch (Exception e) {
            // The error is only logged; the in-memory data is kept as it is.
            MetiersMod.LOGGER.error("[Métiers] Échec de sauvegarde de {} : {}", fichier, e.toString());
        }
    }
}
