// Stand-in : Text de Minecraft 1.21.1 (class_2561), juste ce que le mod appelle.
package net.minecraft;

public interface class_2561 extends class_5348 {

    static class_5250 method_43470(String texte) {
        return new class_5250(texte, null);
    }

    // Texte traduit : la clé (aucune langue n'est chargée).
    static class_5250 method_43471(String cle) {
        return new class_5250(null, cle);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    class_5250 method_27661();

    default class_5481 method_30937() {
        return class_5481.de(getString(), couleur());
    }
}
