// Stand-in : StringVisitable de Minecraft 1.21.1 (class_5348), juste ce que le mod appelle.
package net.minecraft;

public interface class_5348 {

    String getString();

    // Hôte : couleur du texte (RGB), null si aucune.
    default Integer couleur() {
        return null;
    }

    static class_5348 method_29430(String texte) {
        return () -> texte;
    }

    static class_5348 method_29433(class_5348... parties) {
        return new class_5348() {
            public String getString() {
                StringBuilder sb = new StringBuilder();
                for (class_5348 p : parties) sb.append(p.getString());
                return sb.toString();
            }

            public Integer couleur() {
                for (class_5348 p : parties) if (p.couleur() != null) return p.couleur();
                return null;
            }
        };
    }
}
