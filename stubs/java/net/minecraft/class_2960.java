// Stand-in : Identifier de Minecraft 1.21.1 (class_2960), juste ce que le mod appelle.
package net.minecraft;

public final class class_2960 {
    private final String espace;
    private final String chemin;

    private class_2960(String espace, String chemin) {
        this.espace = espace;
        this.chemin = chemin;
    }

    public static class_2960 method_60655(String espace, String chemin) {
        if (!valide(espace, false) || !valide(chemin, true)) {
            // Throws IllegalArgumentException, whereas Minecraft throws its own
            // InvalidIdentifierException, which a catch for IllegalArgumentException would miss.
            throw new IllegalArgumentException("Identifiant invalide : " + espace + ":" + chemin);
        }
        return new class_2960(espace, chemin);
    }

    // « chemin » seul vaut « minecraft:chemin » ; null si un caractère est interdit.
    public static class_2960 method_12829(String texte) {
        int i = texte.indexOf(':');
        String espace = i < 0 ? "minecraft" : texte.substring(0, i);
        String chemin = i < 0 ? texte : texte.substring(i + 1);
        if (espace.isEmpty()) espace = "minecraft";
        return valide(espace, false) && valide(chemin, true) ? new class_2960(espace, chemin) : null;
    }

    private static boolean valide(String s, boolean chemin) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.'
                    || (chemin && c == '/');
            if (!ok) return false;
        }
        return true;
    }

    public String method_12836() {
        return espace;
    }

    public String method_12832() {
        return chemin;
    }

    @Override
    public String toString() {
        return espace + ":" + chemin;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && espace.equals(id.espace) && chemin.equals(id.chemin);
    }

    @Override
    public int hashCode() {
        return 31 * espace.hashCode() + chemin.hashCode();
    }
}
