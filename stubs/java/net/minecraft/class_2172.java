// Stand-in : CommandSource de Minecraft 1.21.1 (class_2172), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {

    // Propose chaque candidat qui commence par ce qui est déjà tapé (sans tenir compte de la casse).
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidats, SuggestionsBuilder b) {
        String tape = b.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidats) if (c.toLowerCase(Locale.ROOT).startsWith(tape)) b.suggest(c);
        return b.buildFuture();
    }
}
