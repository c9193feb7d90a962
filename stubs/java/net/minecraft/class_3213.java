// Stand-in : ServerBossBar de Minecraft 1.21.1 (class_3213), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class class_3213 extends class_1259 {
    private class_2561 nom;
    private class_1259.class_1260 couleur;
    private final class_1259.class_1261 style;
    private float pourcentage = 1f;
    private boolean visible = true;
    private final List<class_3222> joueurs = new ArrayList<>();

    public class_3213(class_2561 nom, class_1259.class_1260 couleur, class_1259.class_1261 style) {
        this.nom = nom;
        this.couleur = couleur;
        this.style = style;
    }

    public void method_5413(class_2561 nom) {
        boolean change = !nom.getString().equals(this.nom.getString());
        this.nom = nom;
        if (change) montrerATous();
    }

    /**
     * Unlike the game, which sends a style update to the bar's players when the color changes,
     * this stub only stores the color and tells no one until a later name or percentage change
     * redraws the bar.
     */
    public void method_5416(class_1259.class_1260 couleur) {
        this.couleur = couleur;
    }

    public void method_5408(float pourcentage) {
        boolean change = pourcentage != this.pourcentage;
        this.pourcentage = pourcentage;
        if (change) montrerATous();
    }

    public Collection<class_3222> method_14092() {
        return Collections.unmodifiableList(joueurs);
    }

    public void method_14088(class_3222 joueur) {
        if (joueurs.contains(joueur)) return;
        joueurs.add(joueur);
        if (visible) montrer(joueur);
    }

    public void method_14089(class_3222 joueur) {
        if (joueurs.remove(joueur) && visible) cacher(joueur);
    }

    public void method_14094() {
        List<class_3222> avant = new ArrayList<>(joueurs);
        joueurs.clear();
        if (visible) for (class_3222 j : avant) cacher(j);
    }

    public void method_14091(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        for (class_3222 j : joueurs) {
            if (visible) montrer(j);
            else cacher(j);
        }
    }

    private void montrerATous() {
        if (visible) for (class_3222 j : joueurs) montrer(j);
    }

    private void montrer(class_3222 joueur) {
        joueur.noter("[boss] " + nom.getString() + " " + Math.round(pourcentage * 100) + "%");
    }

    private void cacher(class_3222 joueur) {
        joueur.noter("[boss fin] " + nom.getString());
    }
}
