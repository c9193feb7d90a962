// Stand-in : Tooltip de Minecraft 1.21.1 (class_7919), juste ce que le mod appelle.
package net.minecraft;

public class class_7919 {
    final class_2561 texte;

    private class_7919(class_2561 texte) {
        this.texte = texte;
    }

    public static class_7919 method_47407(class_2561 texte) {
        return new class_7919(texte);
    }
}
