// Stand-in : Registry de Minecraft 1.21.1 (class_2378), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class class_2378<T> implements Iterable<T> {
    final class_5321<class_2378<T>> cle;
    // Valeur rendue pour un identifiant absent (null : aucune).
    private final class_2960 idParDefaut;
    private final Map<class_2960, class_6880<T>> entrees = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, Set<T>> tags = new LinkedHashMap<>();

    // Hôte : un registre vide.
    public class_2378(class_5321<class_2378<T>> cle, class_2960 idParDefaut) {
        this.cle = cle;
        this.idParDefaut = idParDefaut;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registre, class_2960 id, T valeur) {
        // Registering again silently replaces the entry and ignores freezing, whereas Minecraft's
        // registries throw on a duplicate key or once frozen.
        registre.entrees.put(id, new class_6880<>(valeur, class_5321.method_29179(registre.cle, id)));
        registre.ids.put(valeur, id);
        return valeur;
    }

    // Hôte : range une valeur dans un tag.
    public void ajouterAuTag(class_2960 tag, T valeur) {
        // Here the host fills tags directly; Minecraft binds them from data pack tag files when
        // data loads.
        tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(valeur);
    }

    // Hôte : appartenance à un tag.
    public boolean dansLeTag(class_6862<T> tag, T valeur) {
        Set<T> membres = tags.get(tag.comp_327());
        return membres != null && membres.contains(valeur);
    }

    public class_2960 method_10221(T valeur) {
        class_2960 id = ids.get(valeur);
        return id != null ? id : idParDefaut;
    }

    public T method_10223(class_2960 id) {
        class_6880<T> e = entrees.get(id);
        if (e == null && idParDefaut != null) e = entrees.get(idParDefaut);
        return e == null ? null : e.comp_349();
    }

    public boolean method_10250(class_2960 id) {
        return entrees.containsKey(id);
    }

    public Optional<T> method_17966(class_2960 id) {
        class_6880<T> e = entrees.get(id);
        return e == null ? Optional.empty() : Optional.of(e.comp_349());
    }

    public Optional<class_6880<T>> method_40264(class_5321<T> cle) {
        return Optional.ofNullable(entrees.get(cle.method_29177()));
    }

    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(entrees.keySet());
    }

    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        List<class_6880<T>> liste = new ArrayList<>();
        for (T v : tags.getOrDefault(tag.comp_327(), Set.of())) {
            if (ids.containsKey(v)) liste.add(entrees.get(ids.get(v)));
        }
        return liste;
    }

    @Override
    public Iterator<T> iterator() {
        List<T> valeurs = new ArrayList<>();
        for (class_6880<T> e : entrees.values()) valeurs.add(e.comp_349());
        return valeurs.iterator();
    }
}
