// Stand-in : ExperienceOrbEntity de Minecraft 1.21.1 (class_1303), juste ce que le mod appelle.
package net.minecraft;

public class class_1303 extends class_1297 {
    // Hôte : l'XP que porte l'orbe.
    public final int valeur;

    public class_1303(class_1937 monde, double x, double y, double z, int valeur) {
        super(class_1299.obtenir("minecraft:experience_orb"), monde);
        method_5814(x, y, z);
        this.valeur = valeur;
    }

    // Fait apparaître des orbes portant en tout `quantite` XP.
    public static void method_31493(class_3218 monde, class_243 pos, int quantite) {
        if (quantite > 0) monde.ajouterEntite(new class_1303(monde, pos.field_1352, pos.field_1351, pos.field_1350, quantite));
    }
}
