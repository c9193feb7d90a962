// Stand-in : EntityAttribute de Minecraft 1.21.1 (class_1320), juste ce que le mod appelle.
package net.minecraft;

public class class_1320 {
    public final double defaut;

    public class_1320(double defaut) {
        this.defaut = defaut;
    }
}
