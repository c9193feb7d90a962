// Stand-in : ComponentType de Minecraft 1.21.1 (class_9331), juste ce que le mod appelle.
package net.minecraft;

public final class class_9331<T> {
    private final String nom;

    class_9331(String nom) {
        this.nom = nom;
    }

    @Override
    public String toString() {
        return nom;
    }
}
