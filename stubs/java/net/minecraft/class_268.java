// Stand-in : Team de Minecraft 1.21.1 (class_268), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final String nom;
    private class_2561 prefixe;
    // Hôte : noms des joueurs membres.
    public final Set<String> membres = new LinkedHashSet<>();

    public class_268(String nom) {
        this.nom = nom;
    }

    public String method_1197() {
        return nom;
    }

    public void method_1138(class_2561 prefixe) {
        this.prefixe = prefixe;
    }

    // Hôte : le préfixe affiché devant le nom des membres (null = aucun).
    public class_2561 prefixe() {
        return prefixe;
    }
}
