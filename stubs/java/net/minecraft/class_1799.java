// Stand-in : ItemStack de Minecraft 1.21.1 (class_1799), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 objet;
    private int nombre;
    private int degats;
    private final Map<class_9331<?>, Object> composants = new LinkedHashMap<>();

    public class_1799(class_1792 objet) {
        this(objet, 1);
    }

    public class_1799(class_1792 objet, int nombre) {
        this.objet = objet;
        this.nombre = nombre;
        if (objet != null && objet.nourriture) composants.put(class_9334.field_50075, Boolean.TRUE);
    }

    // La pile vide partagée ne change jamais.
    private boolean figee() {
        return this == field_8037;
    }

    public class_1792 method_7909() {
        return objet;
    }

    public boolean method_7960() {
        return objet == null || nombre <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : nombre;
    }

    public void method_7939(int n) {
        if (!figee()) nombre = n;
    }

    public void method_7933(int n) {
        method_7939(nombre + n);
    }

    public int method_7914() {
        return objet == null ? 64 : objet.maxPile;
    }

    public class_1799 method_7972() {
        return method_46651(nombre);
    }

    public class_1799 method_46651(int n) {
        return method_7960() ? field_8037 : copieVers(objet, n);
    }

    // Hôte : n exemplaires d'un autre objet, avec l'usure et les composants de celle-ci.
    public class_1799 copieVers(class_1792 autre, int n) {
        class_1799 copie = new class_1799(autre, n);
        copie.degats = degats;
        copie.composants.putAll(composants);
        return copie;
    }

    // Usure.
    public boolean method_7963() {
        return objet != null && objet.degatsMax > 0;
    }

    public boolean method_7986() {
        return method_7963() && degats > 0;
    }

    public int method_7936() {
        return objet == null ? 0 : objet.degatsMax;
    }

    public int method_7919() {
        return degats;
    }

    public void method_7974(int d) {
        if (!figee()) degats = Math.max(0, Math.min(d, method_7936()));
    }

    // Hôte : use l'objet de n points ; il casse (pile vide) à l'usure maximale.
    public void abimer(int n) {
        if (!method_7963() || figee()) return;
        degats += n;
        if (degats >= method_7936()) nombre = 0;
    }

    public boolean method_31574(class_1792 o) {
        return !method_7960() && objet == o;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.dansLeTag(tag, objet);
    }

    // Hôte : même objet et mêmes composants (piles fusionnables).
    public static boolean memeObjet(class_1799 a, class_1799 b) {
        return a.objet == b.objet && a.degats == b.degats && a.composants.equals(b.composants);
    }

    // Composants.
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // Only components set on this stack are read, so a type never set gives null here, whereas
        // a vanilla stack also falls back to its item's default components.
        return (T) composants.get(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T defaut) {
        T v = method_57824(type);
        return v != null ? v : defaut;
    }

    public boolean method_57826(class_9331<?> type) {
        return composants.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T valeur) {
        if (figee()) return null;
        return (T) (valeur == null ? composants.remove(type) : composants.put(type, valeur));
    }

    public void method_57008(int n, class_1309 entite) {
        if (!(entite instanceof class_1657 j && j.method_7337())) method_7939(nombre - n);
    }

    // Nom : le nom d'objet posé, sinon la traduction de l'objet.
    public class_2561 method_7964() {
        class_2561 nom = method_57824(class_9334.field_50239);
        return nom != null ? nom : class_2561.method_43471(objet == null ? "item.minecraft.air" : objet.method_7876());
    }

    // Nom entre crochets, couleur de la rareté.
    public class_2561 method_7954() {
        class_5250 texte = class_2561.method_43470("[").method_10852(method_7964()).method_27693("]");
        // Only the epic rarity is coloured here and no hover event is attached, unlike vanilla,
        // which applies each rarity's colour and shows the stack on hover.
        return objet != null && objet.rarete == class_1814.field_8904 ? texte.method_27692(class_124.field_1076) : texte;
    }

    @Override
    public String toString() {
        return method_7960() ? "vide" : method_7947() + " " + class_7923.field_41178.method_10221(objet);
    }
}
