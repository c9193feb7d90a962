// Stand-in : Language de Minecraft 1.21.1 (class_2477), juste ce que le mod appelle.
package net.minecraft;

public class class_2477 {
    private static final class_2477 INSTANCE = new class_2477();

    public static class_2477 method_10517() {
        return INSTANCE;
    }

    public class_5481 method_30934(class_5348 texte) {
        return class_5481.de(texte.getString(), texte.couleur());
    }
}
