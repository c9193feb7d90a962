// Stand-in : Property de Minecraft 1.21.1 (class_2769), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2769<T extends Comparable<T>> {
    final String nom;
    final List<T> valeurs;

    private class_2769(String nom, List<T> valeurs) {
        this.nom = nom;
        this.valeurs = valeurs;
    }

    // Hôte : l'âge 0..max (0 par défaut).
    public static class_2769<Integer> age(int max) {
        List<Integer> v = new ArrayList<>();
        for (int i = 0; i <= max; i++) v.add(i);
        return new class_2769<>("age", v);
    }

    // Hôte : un booléen (faux par défaut).
    public static class_2769<Boolean> booleen(String nom) {
        return new class_2769<>(nom, List.of(false, true));
    }

    @Override
    public String toString() {
        return nom;
    }
}
