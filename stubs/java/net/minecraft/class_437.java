// Stand-in : Screen de Minecraft 1.21.1 (class_437), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public final class_2561 titre;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_4185> enfants = new ArrayList<>();

    protected class_437(class_2561 titre) {
        this.titre = titre;
    }

    // Hôte : ouverture par le client, à la taille de la fenêtre.
    void initialiser(class_310 client, int largeur, int hauteur) {
        field_22789 = largeur;
        field_22790 = hauteur;
        field_22793 = client.field_1772;
        enfants.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25420(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x80000000); // assombrit le jeu derrière
    }

    public void method_25394(class_332 g, int mx, int my, float delta) {
        method_25420(g, mx, my, delta);
        for (class_4185 b : enfants) b.dessiner(g, field_22793, mx, my);
    }

    public boolean method_25402(double x, double y, int bouton) {
        if (bouton != 0) return false;
        // Copie : l'action d'un bouton peut reconstruire les enfants.
        for (class_4185 b : new ArrayList<>(enfants)) {
            if (b.cliquer(x, y)) return true;
        }
        return false;
    }

    public boolean method_25401(double x, double y, double dx, double dy) {
        return false;
    }

    public void method_25393() {
    }

    public boolean method_25421() {
        return true;
    }

    protected class_4185 method_37063(class_4185 bouton) {
        enfants.add(bouton);
        return bouton;
    }

    protected void method_37067() {
        enfants.clear();
    }
}
