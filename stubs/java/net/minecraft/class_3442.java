// Stand-in : StatHandler de Minecraft 1.21.1 (class_3442), juste ce que le mod appelle.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3442 {
    private final Map<class_3448<?>, Map<Object, Integer>> valeurs = new HashMap<>();

    public <T> int method_15024(class_3448<T> type, T cle) {
        return valeurs.getOrDefault(type, Map.of()).getOrDefault(cle, 0);
    }

    // Hôte : la statistique (type, clé) monte de n.
    public <T> void incrementer(class_3448<T> type, T cle, int n) {
        valeurs.computeIfAbsent(type, t -> new HashMap<>()).merge(cle, n, Integer::sum);
    }
}
