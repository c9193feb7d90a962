// Stand-in : DataTracker de Minecraft 1.21.1 (class_2945), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2945 {
    // Hôte : les valeurs modifiées par rapport au défaut, par nom.
    private final Map<String, Object> valeurs = new LinkedHashMap<>();

    // Hôte : une donnée suivie change.
    public void mettre(String nom, Object valeur) {
        valeurs.put(nom, valeur);
    }

    // Les entrées qui ne sont plus à leur défaut (null si aucune).
    public List<Object> method_46357() {
        if (valeurs.isEmpty()) return null;
        List<Object> liste = new ArrayList<>();
        valeurs.forEach((n, v) -> liste.add(n + "=" + v));
        return liste;
    }
}
