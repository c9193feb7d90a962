// Stand-in : BlockState de Minecraft 1.21.1 (class_2680), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Un état par bloc et par jeu de valeurs : le même objet tant que rien ne change.
public final class class_2680 {
    private final class_2248 bloc;
    final Map<class_2769<?>, Comparable<?>> valeurs;

    class_2680(class_2248 bloc, Map<class_2769<?>, Comparable<?>> valeurs) {
        this.bloc = bloc;
        this.valeurs = valeurs;
    }

    public class_2248 method_26204() {
        return bloc;
    }

    public boolean method_27852(class_2248 b) {
        return bloc == b;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.field_41175.dansLeTag(tag, bloc);
    }

    public boolean method_26215() {
        return bloc.air;
    }

    public boolean method_28498(class_2769<?> p) {
        return valeurs.containsKey(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> p) {
        T v = (T) valeurs.get(p);
        if (v == null) throw new IllegalArgumentException("Pas de propriété " + p + " sur " + this);
        return v;
    }

    // Hôte : le même état avec une autre valeur.
    public <T extends Comparable<T>> class_2680 avec(class_2769<T> p, T v) {
        if (!p.valeurs.contains(v)) throw new IllegalArgumentException(p + " ne prend pas " + v);
        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(valeurs);
        m.put(p, v);
        return bloc.etat(m);
    }

    public boolean method_26184(class_1937 monde, class_2338 pos) {
        return bloc.peutTenir(monde, pos);
    }

    public boolean method_26229() {
        return bloc.ticksAleatoires(this);
    }

    public void method_26199(class_3218 monde, class_2338 pos, class_5819 hasard) {
        // The random source is ignored, so each call advances growth once, whereas Minecraft's
        // crops roll a chance and need enough light.
        bloc.tickAleatoire(this, monde, pos);
    }

    @Override
    public String toString() {
        // Prints "id{age=1}" rather than Minecraft's "Block{id}[age=1]" form.
        return class_7923.field_41175.method_10221(bloc) + (valeurs.isEmpty() ? "" : valeurs.toString());
    }
}
