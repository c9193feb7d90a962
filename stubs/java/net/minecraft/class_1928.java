// Stand-in : GameRules de Minecraft 1.21.1 (class_1928), juste ce que le mod appelle.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1928 {
    public static final String field_19399 = "randomTickSpeed";

    private final Map<String, Integer> valeurs = new HashMap<>(Map.of(field_19399, 3));

    public int method_8356(String regle) {
        return valeurs.getOrDefault(regle, 0);
    }

    // Hôte : /gamerule.
    public void regler(String regle, int valeur) {
        valeurs.put(regle, valeur);
    }
}
