// Stand-in : Style de Minecraft 1.21.1 (class_2583), juste ce que le mod appelle.
package net.minecraft;

// Seule la couleur change ce qu'on lit ; l'italique est accepté sans effet.
public record class_2583(Integer couleur) {
    public static final class_2583 VIDE = new class_2583(null);

    public class_2583 method_10978(Boolean italique) {
        return this;
    }

    public class_2583 avecCouleur(Integer couleur) {
        return new class_2583(couleur);
    }
}
