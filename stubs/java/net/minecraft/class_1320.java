// Stand-in : EntityAttribute de Minecraft 1.21.1 (class_1320), juste ce que le mod appelle.
package net.minecraft;

public class class_1320 {
    public final String id;
    public final double defaut;

    public class_1320(String id, double defaut) {
        this.id = id;
        this.defaut = defaut;
    }
}
