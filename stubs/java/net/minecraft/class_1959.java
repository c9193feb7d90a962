// Stand-in : Biome de Minecraft 1.21.1 (class_1959), juste ce que le mod appelle.
package net.minecraft;

public final class class_1959 {
    private final boolean precipitations;

    public class_1959(boolean precipitations) {
        this.precipitations = precipitations;
    }

    public boolean method_48163() {
        return precipitations;
    }
}
