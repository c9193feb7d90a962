// Stand-in : ItemEntity de Minecraft 1.21.1 (class_1542), juste ce que le mod appelle.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 pile;
    private int ageObjet;

    public class_1542(class_1937 monde, double x, double y, double z, class_1799 pile) {
        super(class_1299.obtenir("minecraft:item"), monde);
        method_5814(x, y, z);
        this.pile = pile;
    }

    public class_1799 method_6983() {
        return pile;
    }

    public void method_6979(class_1799 pile) {
        this.pile = pile;
    }

    public int method_6985() {
        return ageObjet;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The age only counts up, and the item never despawns here, unlike Minecraft, where it
        // vanishes at 6000 ticks.
        ageObjet++;
        if (pile.method_7960()) retirer();
    }
}
