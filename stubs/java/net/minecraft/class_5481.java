// Stand-in : OrderedText de Minecraft 1.21.1 (class_5481), juste ce que le mod appelle.
package net.minecraft;

// Hôte : une ligne prête à dessiner, texte brut et couleur (null = celle du dessin).
@FunctionalInterface
public interface class_5481 {

    String texte();

    default Integer couleur() {
        return null;
    }

    static class_5481 de(String texte, Integer couleur) {
        return new class_5481() {
            public String texte() {
                return texte;
            }

            public Integer couleur() {
                return couleur;
            }
        };
    }
}
