// Stand-in : DisplayEntity de Minecraft 1.21.1 (class_8113), juste ce que le mod appelle.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }

    /**
     * Values go to the data tracker under plain string names, not under the game's typed
     * tracked-data keys.
     */
    public void method_48858(int couleur) {
        method_5841().mettre("couleur_lueur", couleur);
    }

    public void method_48846(class_8104 luminosite) {
        method_5841().mettre("luminosite", luminosite);
    }

    public void method_48849(class_4590 transformation) {
        method_5841().mettre("transformation", transformation);
    }

    // Entité d'affichage d'un bloc.
    public static class class_8115 extends class_8113 {
        public class_8115(class_1299<?> type, class_1937 monde) {
            super(type, monde);
        }

        public void method_48883(class_2680 etat) {
            method_5841().mettre("bloc", etat);
        }
    }
}
