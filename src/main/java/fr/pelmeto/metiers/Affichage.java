package fr.pelmeto.metiers;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Nom lisible d'une règle.
 *
 * On garde la clé de traduction quand elle existe, pour que le texte soit
 * traduit dans la langue de celui qui l'affiche.
 */
public final class Affichage {

    /** Ce qu'une règle vise : un bloc, un objet ou une entité. */
    public enum Genre { BLOC, ITEM, ENTITE }

    /**
     * Un nom tel qu'on peut le montrer.
     *
     * {@code cle} est une clé de traduction Minecraft
     * (ex : block.minecraft.iron_ore).
     * {@code lit} est un texte déjà rendu, utilisé quand il n'y a pas de clé.
     * {@code autres} dit combien de ressources supplémentaires sont visées,
     * pour afficher "+N".
     */
    public record Nom(String cle, String lit, int autres) {
        /** Le composant prêt à afficher. */
        public class_5250 texte() {
            class_5250 t = (cle != null) ? class_2561.method_43471(cle) : class_2561.method_43470(lit);
            if (autres > 0) t.method_10852(class_2561.method_43470(" (+" + autres + ")"));
            return t;
        }

        public JsonObject json() {
            JsonObject o = new JsonObject();
            // A key takes precedence over lit, and autres is left out when it is 0.
            if (cle != null) o.addProperty("cle", cle);
            else o.addProperty("lit", lit);
            if (autres > 0) o.addProperty("autres", autres);
            return o;
        }
    }

    /** Genre → règle → son nom, calculé une fois. */
    private static final Map<Genre, Map<Regle, Optional<Nom>>> CACHE = new EnumMap<>(Genre.class);

    /**
     * Entries hold Regle instances by identity and are removed nowhere else, so call this when the
     * rules are replaced.
     */
    public static void viderCache() { CACHE.clear(); }

    /** Le nom de la règle pour ce genre, ou {@code null} si elle n'a rien à montrer. */
    public static Nom nom(Regle regle, Genre genre) {
        Map<Regle, Optional<Nom>> cache = CACHE.computeIfAbsent(genre, g -> new IdentityHashMap<>());
        Optional<Nom> c = cache.get(regle);
        // A stored empty Optional means the rule was already computed and has nothing to show.
        // Only a missing entry (null) leads to a computation.
        if (c != null) return c.orElse(null);
        Nom n = calculer(regle, genre);
        cache.put(regle, Optional.ofNullable(n));
        return n;
    }

    private static Nom calculer(Regle regle, Genre genre) {
        List<String> cles = new ArrayList<>();
        switch (genre) {
            case BLOC -> { for (class_2248 b : regle.blocs()) cles.add(b.method_9539()); }
            case ITEM -> { for (class_1792 i : regle.items()) cles.add(i.method_7876()); }
            case ENTITE -> { for (class_1299<?> e : regle.entites()) cles.add(e.method_5882()); }
        }
        // No targets of this genre means no name, and that null is cached too.
        if (cles.isEmpty()) return null;
        // The first key is shown and the rest are only counted. Three blocks give the first
        // block's key with autres = 2, displayed as " (+2)".
        return new Nom(cles.get(0), null, cles.size() - 1);
    }

    /** Un nom tout fait, à partir d'un texte déjà rendu. */
    public static Nom litteral(String s) {
        return new Nom(null, s, 0);
    }
}
