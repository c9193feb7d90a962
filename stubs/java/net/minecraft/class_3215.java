// Stand-in : ServerChunkManager de Minecraft 1.21.1 (class_3215), juste ce que le mod appelle.
package net.minecraft;

public final class class_3215 {
    private final class_1937 monde;

    class_3215(class_1937 monde) {
        this.monde = monde;
    }

    // Tout tronçon est chargé : créé vide à la première demande.
    public class_2818 method_21730(int cx, int cz) {
        return monde.troncon(cx, cz);
    }
}
