package fr.pelmeto.metiers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Une clé de config parsée. Trois formes :
 * <ul>
 *   <li>ID exact : {@code namespace:chemin} ;</li>
 *   <li>tag : {@code #namespace:chemin} — matche tout bloc/item portant ce tag
 *       (ex. {@code #minecraft:logs} pour tous les types de bûches) ;</li>
 *   <li>motif : {@code namespace:mot*} — préfixe/suffixe/segment avec {@code *} joker
 *       (ex. {@code minecraft:*_ore}, {@code *stone*}).</li>
 * </ul>
 * {@link #correspondId}/{@link #correspondBloc}/{@link #correspondItem} testent une correspondance,
 * {@link #blocs()}/{@link #items()}/{@link #entites()} listent les entrées enregistrées concernées.
 */
public final class Regle {
    /**
     * Trimmed and lower-cased, including any leading '#'.
     */
    public final String brut; // forme lue, normalisée
    public final class_2960 id; // null si tag/motif
    public final class_2960 tagId; // null si id/motif
    public final Pattern motif; // null si id/tag
    public final int valeur;

    /**
     * Built on first use and then reused for the life of this rule.
     */
    private class_6862<class_2248> tagBloc;
    private class_6862<class_1792> tagItem;

    private Regle(String brut, class_2960 id, class_2960 tagId, Pattern motif, int valeur) {
        this.brut = brut;
        this.id = id;
        this.tagId = tagId;
        this.motif = motif;
        this.valeur = valeur;
    }

    /** Parse une clé de config ; null si l'identifiant est invalide. */
    public static Regle parse(String brut, int valeur) {
        // Keys are case-insensitive. Blank keys give null.
        String s = brut.trim().toLowerCase();
        if (s.isEmpty()) return null;
        // The tag form is tested first, so a '#' key never becomes a pattern, even if it contains
        // '*'.
        if (s.startsWith("#")) {
            class_2960 tag = class_2960.method_12829(s.substring(1));
            return tag == null ? null : new Regle(s, null, tag, null, valeur);
        }
        if (s.contains("*")) {
            StringBuilder re = new StringBuilder();
            // The -1 limit keeps empty leading and trailing pieces. "minecraft:*_ore" becomes
            // "\Qminecraft:\E.*\Q_ore\E". Quoting makes characters such as '.' literal.
            for (String morceau : s.split("\\*", -1)) {
                if (re.length() > 0) re.append(".*");
                re.append(Pattern.quote(morceau));
            }
            // Patterns are not checked against identifier syntax, so this form never returns null.
            return new Regle(s, null, null, Pattern.compile(re.toString()), valeur);
        }
        class_2960 id = class_2960.method_12829(s);
        return id == null ? null : new Regle(s, id, null, null, valeur);
    }

    public boolean estExacte() {
        return id != null;
    }

    /** L'identifiant matche-t-il la règle (tags exclus). */
    public boolean correspondId(class_2960 identifiant) {
        if (id != null) return id.equals(identifiant);
        // matches() needs the whole "namespace:path" string to match. "*stone*" matches
        // "minecraft:stone" because the leading ".*" also covers the namespace.
        if (motif != null) return motif.matcher(identifiant.toString()).matches();
        // A tag rule never matches an identifier alone.
        return false;
    }

    /** Le bloc/état matche-t-il ? Les tags sont testés sur l'état, les autres formes sur l'identifiant. */
    public boolean correspondBloc(class_2680 etat, class_2960 id) {
        if (tagId != null) {
            if (tagBloc == null) tagBloc = class_6862.method_40092(class_7924.field_41254, tagId);
            return etat.method_26164(tagBloc);
        }
        return correspondId(id);
    }

    /** L'item/la pile matche-t-elle ? Mêmes règles que {@link #correspondBloc}. */
    public boolean correspondItem(class_1799 pile, class_2960 id) {
        if (tagId != null) {
            if (tagItem == null) tagItem = class_6862.method_40092(class_7924.field_41197, tagId);
            return pile.method_31573(tagItem);
        }
        return correspondId(id);
    }

    /** La règle du bloc : exacte en priorité sur les motifs/tags. Null si aucune. */
    public static Regle trouverBloc(List<Regle> regles, class_2680 etat) {
        if (regles.isEmpty()) return null;
        class_2960 id = class_7923.field_41175.method_10221(etat.method_26204());
        // Exact ids are searched first, so they win whatever the list order. Among patterns and
        // tags, the first one in list order wins.
        for (Regle r : regles) if (r.id != null && r.id.equals(id)) return r;
        for (Regle r : regles) if (r.id == null && r.correspondBloc(etat, id)) return r;
        return null;
    }

    /** La règle de la pile : exacte en priorité sur les motifs/tags. Null si aucune. */
    public static Regle trouverItem(List<Regle> regles, class_1799 pile) {
        // An empty stack never matches.
        if (regles.isEmpty() || pile.method_7960()) return null;
        class_2960 id = class_7923.field_41178.method_10221(pile.method_7909());
        for (Regle r : regles) if (r.id != null && r.id.equals(id)) return r;
        for (Regle r : regles) if (r.id == null && r.correspondItem(pile, id)) return r;
        return null;
    }

    /** La règle de l'entité : exacte en priorité sur les motifs. Null si aucune. */
    public static Regle trouverEntite(List<Regle> regles, class_1299<?> entite) {
        if (regles.isEmpty()) return null;
        class_2960 id = class_7923.field_41177.method_10221(entite);
        for (Regle r : regles) if (r.id != null && r.id.equals(id)) return r;
        for (Regle r : regles) if (r.id == null && r.correspondId(id)) return r;
        return null;
    }

    /** Les blocs enregistrés concernés par la règle. */
    public List<class_2248> blocs() {
        List<class_2248> liste = new ArrayList<>();
        if (id != null) {
            if (class_7923.field_41175.method_10250(id)) liste.add(class_7923.field_41175.method_10223(id));
        } else if (tagId != null) {
            if (tagBloc == null) tagBloc = class_6862.method_40092(class_7924.field_41254, tagId);
            for (class_6880<class_2248> holder : class_7923.field_41175.method_40286(tagBloc)) liste.add(holder.comp_349());
        } else {
            // A pattern scans the whole registry on every call. The result is not cached.
            for (class_2960 id : class_7923.field_41175.method_10235()) {
                if (motif.matcher(id.toString()).matches()) liste.add(class_7923.field_41175.method_10223(id));
            }
        }
        return liste;
    }

    /** Les items enregistrés concernés par la règle. */
    public List<class_1792> items() {
        List<class_1792> liste = new ArrayList<>();
        if (id != null) {
            if (class_7923.field_41178.method_10250(id)) liste.add(class_7923.field_41178.method_10223(id));
        } else if (tagId != null) {
            if (tagItem == null) tagItem = class_6862.method_40092(class_7924.field_41197, tagId);
            for (class_6880<class_1792> holder : class_7923.field_41178.method_40286(tagItem)) liste.add(holder.comp_349());
        } else {
            for (class_2960 id : class_7923.field_41178.method_10235()) {
                if (motif.matcher(id.toString()).matches()) liste.add(class_7923.field_41178.method_10223(id));
            }
        }
        return liste;
    }

    /** Les entités enregistrées concernées par la règle. */
    public List<class_1299<?>> entites() {
        List<class_1299<?>> liste = new ArrayList<>();
        if (id != null) {
            if (class_7923.field_41177.method_10250(id)) liste.add(class_7923.field_41177.method_10223(id));
        } else if (motif != null) { // pas de tags d'entités
            for (class_2960 id : class_7923.field_41177.method_10235()) {
                if (motif.matcher(id.toString()).matches()) liste.add(class_7923.field_41177.method_10223(id));
            }
        }
        return liste;
    }

    /** Traduit une section de la config (clés invalides ignorées avec un avertissement). */
    public static List<Regle> lire(Map<String, Integer> carte) {
        List<Regle> liste = new ArrayList<>();
        if (carte == null) return liste;
        for (var e : carte.entrySet()) {
            // Values are unboxed, so every entry needs a non-null number.
            Regle r = parse(e.getKey(), e.getValue());
            if (r == null) MetiersMod.LOGGER.warn("[Métiers] Entrée ignorée (id invalide) : {}", e.getKey());
            else liste.add(r);
        }
        return liste;
    }

    /** Copie modifiable d'une section (vide si null). */
    public static Map<String, Integer> copie(Map<String, Integer> carte) {
        // LinkedHashMap keeps the config order. A null section gives an empty map.
        return carte == null ? new LinkedHashMap<>() : new LinkedHashMap<>(carte);
    }
}
