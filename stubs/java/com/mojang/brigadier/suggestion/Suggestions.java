// Stand-in : Suggestions de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> liste;

    public Suggestions(List<String> liste) {
        this.liste = liste;
    }

    // Hôte : les textes proposés.
    public List<String> liste() {
        return liste;
    }
}
