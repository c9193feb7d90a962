// Stand-in : ServerPlayNetworkHandler de Minecraft 1.21.1 (class_3244), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3244 {
    public final class_3222 field_14140;
    // Hôte : le joueur joue avec le client du mod.
    public final boolean client;
    // Hôte : ids des entités factices (lueurs) que le joueur voit.
    public final Set<Integer> entitesVisibles = new LinkedHashSet<>();

    public class_3244(class_3222 joueur, boolean client) {
        this.field_14140 = joueur;
        this.client = client;
    }

    // Titres notés dans le journal du joueur ; entités factices suivies ; le reste est accepté.
    public void method_14364(Object paquet) {
        if (paquet instanceof class_5904 titre) field_14140.noter("[titre] " + titre.texte().getString());
        else if (paquet instanceof class_5903 sous) field_14140.noter("[sous-titre] " + sous.texte().getString());
        else if (paquet instanceof class_2604 apparition) entitesVisibles.add(apparition.id());
        else if (paquet instanceof class_2716 retrait) for (int id : retrait.ids) entitesVisibles.remove(id);
    }
}
