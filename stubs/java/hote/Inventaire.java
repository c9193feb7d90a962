// Stand-in (hôte) : inventaire simple (cases d'un écran : enclume, forge, table d'enchantement, four, établi).
package hote;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

import java.util.Arrays;

public class Inventaire implements class_1263 {
    private final class_1799[] cases;
    // Appelé après chaque écriture (recalcul du résultat d'un écran), ou null.
    private final Runnable apresChangement;

    public Inventaire(int taille, Runnable apresChangement) {
        cases = new class_1799[taille];
        Arrays.fill(cases, class_1799.field_8037);
        this.apresChangement = apresChangement;
    }

    @Override
    public class_1799 method_5438(int indice) {
        return cases[indice];
    }

    @Override
    public void method_5447(int indice, class_1799 pile) {
        cases[indice] = pile;
        if (apresChangement != null) apresChangement.run();
    }
}
