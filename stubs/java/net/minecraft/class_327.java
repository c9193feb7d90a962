// Stand-in : TextRenderer de Minecraft 1.21.1 (class_327), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /**
     * Every code point is 6 px wide here, so "abc" measures 18, unlike the game, which adds up
     * each glyph's own width from the font; trimming and wrapping below count characters the same
     * way.
     */
    static final int LARGEUR_CAR = 6; // police fixe : 6 px par caractère

    public int method_1727(String s) {
        return s.codePointCount(0, s.length()) * LARGEUR_CAR;
    }

    public int method_27525(class_5348 texte) {
        return method_1727(texte.getString());
    }

    public class_5348 method_1714(class_5348 texte, int largeur) {
        String debut = debut(texte.getString(), largeur / LARGEUR_CAR);
        Integer couleur = texte.couleur();
        return new class_5348() {
            public String getString() {
                return debut;
            }

            public Integer couleur() {
                return couleur;
            }
        };
    }

    public List<class_5481> method_1728(class_5348 texte, int largeur) {
        int parLigne = Math.max(1, largeur / LARGEUR_CAR);
        List<class_5481> lignes = new ArrayList<>();
        Integer couleur = texte.couleur();
        for (String paragraphe : texte.getString().split("\n", -1)) {
            String ligne = "";
            for (String mot : paragraphe.split(" ", -1)) {
                String essai = ligne.isEmpty() ? mot : ligne + " " + mot;
                if (longueur(essai) <= parLigne) {
                    ligne = essai;
                    continue;
                }
                if (!ligne.isEmpty()) lignes.add(class_5481.de(ligne, couleur));
                ligne = mot;
                while (longueur(ligne) > parLigne) {
                    String morceau = debut(ligne, parLigne);
                    lignes.add(class_5481.de(morceau, couleur));
                    ligne = ligne.substring(morceau.length());
                }
            }
            lignes.add(class_5481.de(ligne, couleur));
        }
        return lignes;
    }

    private static int longueur(String s) {
        return s.codePointCount(0, s.length());
    }

    private static String debut(String s, int n) {
        return s.substring(0, s.offsetByCodePoints(0, Math.min(n, longueur(s))));
    }
}
