// Stand-in : SmeltingRecipe de Minecraft 1.21.1 (class_3861), juste ce que le mod appelle.
package net.minecraft;

public final class class_3861 {
    private final class_1799 resultat;

    public class_3861(class_1799 resultat) {
        this.resultat = resultat;
    }

    public class_1799 method_8110(class_5455 registres) {
        return resultat.method_7972();
    }
}
