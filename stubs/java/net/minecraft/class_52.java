// Stand-in : LootTable de Minecraft 1.21.1 (class_52), juste ce que le mod appelle.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// Table simple : les entrées sans poids sont toujours tirées ; parmi celles qui ont un poids,
// une seule est choisie (poids + qualité × chance). Une entrée peut renvoyer à une autre table.
public final class class_52 {
    public static final class_52 VIDE = new class_52();

    public record Entree(class_1792 objet, String table, int min, int max,
                         int poids, int qualite, boolean enchantee) {
    }

    public final List<Entree> entrees = new ArrayList<>();

    public ObjectArrayList<class_1799> method_51878(class_8567 ctx) {
        ObjectArrayList<class_1799> piles = new ObjectArrayList<>();
        method_51882(ctx, piles::add);
        return piles;
    }

    /**
     * Unlike the game's tables, which are built from pools with rolls, conditions and functions,
     * this draws at most one weighted entry per call and reads no context parameter other than the
     * world's random and the luck.
     */
    public void method_51882(class_8567 ctx, Consumer<class_1799> sortie) {
        class_5819 alea = ctx.monde.field_9229;
        int total = 0;
        for (Entree e : entrees) total += poids(e, ctx.chance);
        Entree choisie = null;
        if (total > 0) {
            int t = alea.method_43048(total);
            for (Entree e : entrees) {
                t -= poids(e, ctx.chance);
                if (t < 0) {
                    choisie = e;
                    break;
                }
            }
        }
        for (Entree e : entrees) {
            if (e.poids > 0 && e != choisie) continue;
            if (e.table != null) {
                hote.TablesDeButin.table(e.table).method_51882(ctx, sortie);
                continue;
            }
            int n = e.min + (e.max > e.min ? alea.method_43048(e.max - e.min + 1) : 0);
            if (n <= 0) continue;
            class_1799 pile = new class_1799(e.objet, n);
            if (e.enchantee) {
                class_6880<class_1887> ench = class_1890.auHasard(alea);
                int niveau = 1 + alea.method_43048(ench.comp_349().method_8183());
                class_1890.method_57531(pile, m -> m.method_57547(ench, niveau));
            }
            sortie.accept(pile);
        }
    }

    private static int poids(Entree e, float chance) {
        return e.poids <= 0 ? 0 : Math.max(0, e.poids + (int) Math.floor(e.qualite * chance));
    }
}
