// Stand-in : Block de Minecraft 1.21.1 (class_2248), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 {
    // Données de l'hôte, posées par hote.Blocs.
    public boolean air;
    public boolean instantane; // se casse sans user l'outil
    public boolean alambic; // porte un class_2589
    public class_2960 sol; // tag que doit porter le bloc du dessous (null : partout)
    public String gains; // « id*n,id » ; null : le bloc lui-même ; "" : rien
    public String graines; // gains avant maturité (blocs à âge)
    public int colonne; // pousse en colonne jusqu'à cette hauteur (canne, cactus)
    class_2769<Integer> age;

    private final List<class_2769<?>> proprietes = new ArrayList<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> etats = new HashMap<>();

    public class_2248() {
    }

    // Hôte : ajoute une propriété (avant le premier état).
    public void ajouterPropriete(class_2769<?> p) {
        proprietes.add(p);
    }

    public void ajouterAge(class_2769<Integer> p) {
        age = p;
        ajouterPropriete(p);
    }

    int ageMax() {
        return age.valeurs.size() - 1;
    }

    class_2680 etat(Map<class_2769<?>, Comparable<?>> valeurs) {
        return etats.computeIfAbsent(valeurs, v -> new class_2680(this, v));
    }

    public class_2680 method_9564() {
        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>();
        for (class_2769<?> p : proprietes) m.put(p, p.valeurs.get(0));
        return etat(m);
    }

    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    boolean peutTenir(class_1937 monde, class_2338 pos) {
        return sol == null || class_7923.field_41175.dansLeTag(
                class_6862.method_40092(class_7924.field_41254, sol), monde.method_8320(pos.method_10074()).method_26204());
    }

    boolean ticksAleatoires(class_2680 etat) {
        return age != null && (colonne > 0 || etat.method_11654(age) < ageMax());
    }

    // Pousse : un âge de plus ; en colonne, un bloc de plus au-dessus une fois l'âge plein.
    void tickAleatoire(class_2680 etat, class_3218 monde, class_2338 pos) {
        if (!ticksAleatoires(etat)) return;
        int a = etat.method_11654(age);
        if (colonne == 0) {
            monde.method_8652(pos, etat.avec(age, a + 1), 2);
            return;
        }
        if (!monde.method_8320(pos.method_10084()).method_26215()) return;
        int hauteur = 1;
        while (monde.method_8320(pos.method_10069(0, -hauteur, 0)).method_26204() == this) hauteur++;
        if (hauteur >= colonne) return;
        if (a < ageMax()) {
            monde.method_8652(pos, etat.avec(age, a + 1), 4);
        } else {
            monde.method_8501(pos.method_10084(), method_9564());
            monde.method_8652(pos, etat.avec(age, 0), 4);
        }
    }

    // Ce que le bloc lâche, d'après les données.
    List<class_1799> gains(class_2680 etat) {
        String spec = age != null && graines != null && etat.method_11654(age) < ageMax() ? graines : gains;
        if (spec == null) spec = class_7923.field_41175.method_10221(this).toString();
        List<class_1799> liste = new ArrayList<>();
        for (String morceau : spec.split(",")) {
            if (morceau.isBlank()) continue;
            String[] p = morceau.trim().split("\\*");
            class_2960 id = class_2960.method_12829(p[0]);
            if (id == null || !class_7923.field_41178.method_10250(id)) continue;
            liste.add(new class_1799(class_7923.field_41178.method_10223(id), p.length > 1 ? Integer.parseInt(p[1]) : 1));
        }
        return liste;
    }

    public static List<class_1799> method_9609(class_2680 etat, class_3218 monde, class_2338 pos, class_2586 entite,
            class_1297 casseur, class_1799 outil) {
        return etat.method_26204().gains(etat);
    }

    public static void method_9577(class_1937 monde, class_2338 pos, class_1799 pile) {
        if (pile.method_7960()) return;
        monde.ajouterEntite(new class_1542(monde, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, pile));
    }
}
