// Stand-in : ScreenHandler de Minecraft 1.21.1 (class_1703), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Un écran ouvert : ses cases. L'hôte s'en sert aussi tel quel (cases d'un alambic, d'un four, d'un établi).
public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();

    // Hôte : l'écran s'ouvre pour ce joueur.
    public class_1703(class_1657 joueur) {
        joueur.field_7512 = this;
    }

    // Hôte.
    public class_1735 ajouterCase(class_1735 c) {
        field_7761.add(c);
        return c;
    }

    public class_1735 method_7611(int i) {
        return field_7761.get(i);
    }

    // Envoi de l'état au client : rien à faire ici.
    public void method_7623() {
    }

    // Hôte : le joueur prend la pile d'une case ; elle va dans son inventaire.
    public class_1799 prendre(class_1657 joueur, int i) {
        class_1735 c = method_7611(i);
        class_1799 pile = c.method_7677();
        if (pile.method_7960() || !c.method_7674(joueur)) return class_1799.field_8037;
        c.poser(class_1799.field_8037);
        c.method_7667(joueur, pile);
        class_1799 prise = pile.method_7972();
        joueur.method_31548().method_7398(pile);
        return prise;
    }
}
