// Stand-in : FurnaceOutputSlot de Minecraft 1.21.1 (class_1719), juste ce que le mod appelle.
package net.minecraft;

public class class_1719 extends class_1735 {
    public class_1719(class_1263 inventaire, int indice) {
        super(inventaire, indice);
    }

    @Override
    public void method_7667(class_1657 joueur, class_1799 pile) {
        super.method_7667(joueur, pile);
    }
}
