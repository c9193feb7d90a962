// Stand-in : EntityHitResult de Minecraft 1.21.1 (class_3966), juste ce que le mod appelle.
package net.minecraft;

public final class class_3966 {
    public final class_1297 entite;

    public class_3966(class_1297 entite) {
        this.entite = entite;
    }
}
