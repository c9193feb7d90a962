// Stand-in : SuggestionsBuilder de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String ligne;
    private final int debut;
    private final List<String> textes = new ArrayList<>();

    public SuggestionsBuilder(String ligne, int debut) {
        this.ligne = ligne;
        this.debut = debut;
    }

    public String getRemaining() {
        return ligne.substring(debut);
    }

    /**
     * Brigadier's suggest drops a text equal to the remaining input; this stub adds every text.
     */
    public SuggestionsBuilder suggest(String texte) {
        textes.add(texte);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(textes)));
    }
}
