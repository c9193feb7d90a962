// Stand-in : MutableText de Minecraft 1.21.1 (class_5250), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String litteral; // null pour un texte traduit
    private final String cle;
    private final List<class_2561> freres = new ArrayList<>();
    private class_2583 style = class_2583.VIDE;

    class_5250(String litteral, String cle) {
        this.litteral = litteral;
        this.cle = cle;
    }

    public class_5250 method_10852(class_2561 texte) {
        freres.add(texte);
        return this;
    }

    public class_5250 method_27693(String texte) {
        return method_10852(class_2561.method_43470(texte));
    }

    // Seules les couleurs changent ce qu'on lit ; gras, etc. sont acceptés sans effet.
    public class_5250 method_27692(class_124 format) {
        if (format.method_543()) style = style.avecCouleur(format.method_532());
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        for (class_124 f : formats) method_27692(f);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> modif) {
        style = modif.apply(style);
        return this;
    }

    public class_5250 method_54663(int rgb) {
        style = style.avecCouleur(rgb & 0xFFFFFF);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copie = new class_5250(litteral, cle);
        copie.freres.addAll(freres);
        copie.style = style;
        return copie;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(litteral != null ? litteral : cle);
        for (class_2561 f : freres) sb.append(f.getString());
        return sb.toString();
    }

    // Couleur propre du texte (celle de sa racine), null si aucune.
    @Override
    public Integer couleur() {
        return style.couleur();
    }

    // Deux textes de même contenu, style et suite sont égaux (les composants d'objets s'empilent).
    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(litteral, t.litteral) && Objects.equals(cle, t.cle)
                && style.equals(t.style) && freres.equals(t.freres);
    }

    @Override
    public int hashCode() {
        return Objects.hash(litteral, cle, style, freres);
    }

    @Override
    public String toString() {
        return getString();
    }
}
