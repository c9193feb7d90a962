// Stand-in : RegistryKey de Minecraft 1.21.1 (class_5321), juste ce que le mod appelle.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private static final class_2960 RACINE = class_2960.method_60655("minecraft", "root");

    private final class_2960 registre;
    private final class_2960 id;

    /**
     * Each call builds a new key, and equality rests on both identifiers, whereas the game interns
     * keys so equal keys share one instance.
     */
    private class_5321(class_2960 registre, class_2960 id) {
        this.registre = registre;
        this.id = id;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registre, class_2960 id) {
        return new class_5321<>(registre.id, id);
    }

    // Hôte : la clé d'un registre lui-même.
    static <T> class_5321<class_2378<T>> registre(String chemin) {
        return new class_5321<>(RACINE, class_2960.method_60655("minecraft", chemin));
    }

    public class_2960 method_29177() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> c && registre.equals(c.registre) && id.equals(c.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registre, id);
    }
}
