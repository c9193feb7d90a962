// Stand-in : FishingBobberEntity de Minecraft 1.21.1 (class_1536), juste ce que le mod appelle.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class class_1536 extends class_1297 {
    private static final class_5321<class_52> PECHE = class_5321.method_29179(class_7924.BUTINS,
            class_2960.method_60655("minecraft", "gameplay/fishing"));

    private final class_1657 proprietaire;

    public class_1536(class_1657 proprietaire, class_1937 monde) {
        super(class_1299.obtenir("minecraft:fishing_bobber"), monde);
        this.proprietaire = proprietaire;
        method_5814(proprietaire.method_23317(), proprietaire.method_23318(), proprietaire.method_23321());
    }

    public class_1657 method_6947() {
        return proprietaire;
    }

    // Remonte la ligne : la prise (une par lancer) est tirée de la table de pêche et donnée au
    // joueur ; chaque poisson fait monter sa statistique. Rend l'usure de la canne.
    public int method_6957(class_1799 canne) {
        if (method_31481() || !(method_37908() instanceof class_3218 monde)) return 0;
        class_8567 params = new class_8567.class_8568(monde)
                .method_51874(class_181.field_24424, method_19538())
                .method_51874(class_181.field_1229, canne)
                .method_51874(class_181.field_1226, this)
                .method_51871(proprietaire.method_7292())
                .method_51875(class_173.field_1176);
        ObjectArrayList<class_1799> butin = monde.method_8503().method_58576().method_58295(PECHE).method_51878(params);
        for (class_1799 pile : butin) {
            boolean poisson = hote.Entites.estPoisson(pile);
            proprietaire.method_31548().method_7398(pile);
            if (poisson && proprietaire instanceof class_3222 joueur) {
                joueur.method_14248().incrementer(class_3468.field_15419, class_3468.field_15391, 1);
            }
        }
        retirer();
        return 1;
    }
}
