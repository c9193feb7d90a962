// Stand-in : StatusEffect de Minecraft 1.21.1 (class_1291), juste ce que le mod appelle.
package net.minecraft;

public class class_1291 {
    private final boolean benefique;

    public class_1291(boolean benefique) {
        this.benefique = benefique;
    }

    public boolean method_5573() {
        return benefique;
    }
}
