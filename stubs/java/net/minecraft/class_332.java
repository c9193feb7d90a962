// Stand-in : DrawContext de Minecraft 1.21.1 (class_332), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

// Une image : le client en crée une neuve à chaque rendu ; ce qui est dessiné est gardé dans traces.
public class class_332 {
    public record Texte(String texte, int x, int y, int couleur) {}
    public record Rectangle(int x1, int y1, int x2, int y2, int couleur) {}
    public record Objet(class_1799 pile, int x, int y) {}

    public final List<Object> traces = new ArrayList<>();
    private final Deque<int[]> ciseaux = new ArrayDeque<>();

    public void method_25294(int x1, int y1, int x2, int y2, int couleur) {
        int[] r = {Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)};
        int[] c = ciseaux.peek();
        if (c != null) r = intersection(r, c);
        if (r[0] < r[2] && r[1] < r[3]) traces.add(new Rectangle(r[0], r[1], r[2], r[3], couleur));
    }

    public void method_49601(int x, int y, int largeur, int hauteur, int couleur) {
        method_25294(x, y, x + largeur, y + 1, couleur);
        method_25294(x, y + hauteur - 1, x + largeur, y + hauteur, couleur);
        method_25294(x, y + 1, x + 1, y + hauteur - 1, couleur);
        method_25294(x + largeur - 1, y + 1, x + largeur, y + hauteur - 1, couleur);
    }

    public void method_27534(class_327 police, class_2561 texte, int centreX, int y, int couleur) {
        String s = texte.getString();
        texte(s, centreX - police.method_1727(s) / 2, y, teinte(texte.couleur(), couleur));
    }

    /**
     * The shadow flag is ignored: one Texte is recorded, where the game also draws a shadowed
     * copy.
     */
    public void method_51439(class_327 police, class_2561 texte, int x, int y, int couleur, boolean ombre) {
        texte(texte.getString(), x, y, teinte(texte.couleur(), couleur));
    }

    public void method_51433(class_327 police, String texte, int x, int y, int couleur, boolean ombre) {
        texte(texte, x, y, couleur);
    }

    public void method_51430(class_327 police, class_5481 texte, int x, int y, int couleur, boolean ombre) {
        texte(texte.texte(), x, y, teinte(texte.couleur(), couleur));
    }

    public void method_51427(class_1799 pile, int x, int y) {
        if (visible(x, y)) traces.add(new Objet(pile, x, y));
    }

    public void method_51434(class_327 police, List<class_2561> lignes, int x, int y) {
        List<class_5481> l = new ArrayList<>();
        for (class_2561 t : lignes) l.add(t.method_30937());
        method_51447(police, l, x, y);
    }

    public void method_51447(class_327 police, List<? extends class_5481> lignes, int x, int y) {
        if (lignes.isEmpty()) return;
        int l = 0;
        for (class_5481 t : lignes) l = Math.max(l, police.method_1727(t.texte()));
        // Sous la souris, à droite : une ligne tous les 10 px sur un fond noir.
        int x0 = x + 8, y0 = y + 8;
        // Unlike the game, the tooltip is never moved to stay on screen and gets no border, only
        // this one dark rectangle.
        method_25294(x0 - 2, y0 - 2, x0 + l + 2, y0 + lignes.size() * 10, 0xE0000000);
        for (int i = 0; i < lignes.size(); i++) {
            class_5481 t = lignes.get(i);
            texte(t.texte(), x0, y0 + i * 10, teinte(t.couleur(), 0xFFFFFF));
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] r = {x1, y1, x2, y2};
        int[] c = ciseaux.peek();
        ciseaux.push(c == null ? r : intersection(r, c));
    }

    public void method_44380() {
        ciseaux.pop();
    }

    // Hôte : les textes de l'image dans l'ordre de lecture (haut en bas, puis gauche à droite).
    public List<String> textes() {
        List<Texte> l = new ArrayList<>();
        for (Object o : traces) if (o instanceof Texte t) l.add(t);
        l.sort(Comparator.comparingInt(Texte::y).thenComparingInt(Texte::x));
        List<String> r = new ArrayList<>();
        for (Texte t : l) r.add(t.texte());
        return r;
    }

    private void texte(String s, int x, int y, int couleur) {
        if (visible(x, y)) traces.add(new Texte(s, x, y, couleur));
    }

    // La couleur du style du texte l'emporte sur celle du dessin.
    private static int teinte(Integer style, int couleur) {
        return style != null ? style : couleur;
    }

    /**
     * Text and items are kept or dropped whole by their top-left point against the current scissor
     * box, unlike the game, which clips pixels, so a label that starts inside is kept entire.
     */
    private boolean visible(int x, int y) {
        int[] c = ciseaux.peek();
        return c == null || (x >= c[0] && y >= c[1] && x < c[2] && y < c[3]);
    }

    private static int[] intersection(int[] a, int[] b) {
        return new int[] {Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.min(a[2], b[2]), Math.min(a[3], b[3])};
    }
}
