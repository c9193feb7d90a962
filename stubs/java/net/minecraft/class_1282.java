// Stand-in : DamageSource de Minecraft 1.21.1 (class_1282), juste ce que le mod appelle.
package net.minecraft;

public class class_1282 {
    private final class_1297 source;   // entité qui porte le coup
    private final class_1297 attaquant; // entité responsable

    public class_1282(class_1297 source, class_1297 attaquant) {
        this.source = source;
        this.attaquant = attaquant;
    }

    public class_1297 method_5526() {
        return source;
    }

    public class_1297 method_5529() {
        return attaquant;
    }
}
