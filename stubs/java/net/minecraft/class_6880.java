// Stand-in : RegistryEntry de Minecraft 1.21.1 (class_6880), juste ce que le mod appelle.
package net.minecraft;

import java.util.Optional;

public final class class_6880<T> {
    private final T valeur;
    private final class_5321<T> cle;

    // Hôte : une entrée ; cle null pour une valeur hors registre.
    public class_6880(T valeur, class_5321<T> cle) {
        this.valeur = valeur;
        this.cle = cle;
    }

    public T comp_349() {
        return valeur;
    }

    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(cle);
    }

    // Deux entrées d'une même valeur sont la même entrée.
    @Override
    public boolean equals(Object o) {
        return o instanceof class_6880<?> e && e.valeur == valeur;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(valeur);
    }
}
