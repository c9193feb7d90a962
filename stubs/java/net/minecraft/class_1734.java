// Stand-in : CraftingResultSlot de Minecraft 1.21.1 (class_1734), juste ce que le mod appelle.
package net.minecraft;

public class class_1734 extends class_1735 {
    public class_1734(class_1263 inventaire, int indice) {
        super(inventaire, indice);
    }

    // Une fabrication : la statistique « objets fabriqués » monte.
    @Override
    public void method_7667(class_1657 joueur, class_1799 pile) {
        super.method_7667(joueur, pile);
        if (joueur instanceof class_3222 sp) sp.method_14248().incrementer(class_3468.field_15370, pile.method_7909(), pile.method_7947());
    }
}
