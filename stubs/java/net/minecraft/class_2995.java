// Stand-in : ServerScoreboard de Minecraft 1.21.1 (class_2995), juste ce que le mod appelle.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2995 {
    private final Map<String, class_268> equipes = new LinkedHashMap<>();
    private final Map<String, class_268> equipeDe = new HashMap<>();

    // Équipe d'un joueur (par nom), null si aucune.
    public class_268 method_1164(String joueur) {
        return equipeDe.get(joueur);
    }

    // Équipe par son nom, null si absente.
    public class_268 method_1153(String nom) {
        return equipes.get(nom);
    }

    // Crée l'équipe.
    public class_268 method_1171(String nom) {
        if (equipes.containsKey(nom)) throw new IllegalArgumentException("Une équipe nommée " + nom + " existe déjà");
        class_268 equipe = new class_268(nom);
        equipes.put(nom, equipe);
        return equipe;
    }

    // Supprime l'équipe : ses membres n'ont plus d'équipe.
    public void method_1191(class_268 equipe) {
        equipes.remove(equipe.method_1197());
        for (String membre : equipe.membres) equipeDe.remove(membre);
        equipe.membres.clear();
    }

    // Met le joueur dans l'équipe (il quitte la précédente).
    public boolean method_1172(String joueur, class_268 equipe) {
        class_268 avant = equipeDe.put(joueur, equipe);
        if (avant != null) avant.membres.remove(joueur);
        return equipe.membres.add(joueur);
    }
}
