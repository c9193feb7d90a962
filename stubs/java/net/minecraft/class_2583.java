// Stand-in : Style de Minecraft 1.21.1 (class_2583), juste ce que le mod appelle.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 VIDE = new class_2583(null, null);

    public final Integer couleur;
    public final Boolean italique;

    private class_2583(Integer couleur, Boolean italique) {
        this.couleur = couleur;
        this.italique = italique;
    }

    public class_2583 method_10978(Boolean italique) {
        return new class_2583(couleur, italique);
    }

    public class_2583 avecCouleur(Integer couleur) {
        return new class_2583(couleur, italique);
    }
}
