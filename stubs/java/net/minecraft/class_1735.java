// Stand-in : Slot de Minecraft 1.21.1 (class_1735), juste ce que le mod appelle.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int indice;

    public class_1735(class_1263 inventaire, int indice) {
        this.field_7871 = inventaire;
        this.indice = indice;
    }

    public int method_34266() {
        return indice;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(indice);
    }

    // Hôte : pose une pile dans la case.
    public void poser(class_1799 pile) {
        field_7871.method_5447(indice, pile);
    }

    public boolean method_7674(class_1657 joueur) {
        return true;
    }

    // Après chaque prise, avec la pile prise.
    public void method_7667(class_1657 joueur, class_1799 pile) {
    }
}
