// Stand-in : NbtComponent (données libres) de Minecraft 1.21.1 (class_9279), juste ce que le mod appelle.
package net.minecraft;

public record class_9279(class_2487 nbt) {
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(copie(nbt));
    }

    public class_2487 method_57461() {
        return copie(nbt);
    }

    private static class_2487 copie(class_2487 nbt) {
        class_2487 c = new class_2487();
        c.valeurs.putAll(nbt.valeurs);
        return c;
    }
}
