// Stand-in : StatusEffect de Minecraft 1.21.1 (class_1291), juste ce que le mod appelle.
package net.minecraft;

public class class_1291 {
    public final String id;
    private final boolean benefique;

    public class_1291(String id, boolean benefique) {
        this.id = id;
        this.benefique = benefique;
    }

    public boolean method_5573() {
        return benefique;
    }
}
