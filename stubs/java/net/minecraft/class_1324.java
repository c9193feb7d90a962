// Stand-in : EntityAttributeInstance de Minecraft 1.21.1 (class_1324), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    public double base;
    private final Map<class_2960, class_1322> modificateurs = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public void method_6200(class_2960 id) {
        modificateurs.remove(id);
    }

    public void method_61163(class_1322 modificateur) {
        modificateurs.put(modificateur.id(), modificateur);
    }

    // Hôte : valeur de l'attribut.
    public double valeur() {
        return valeur(base);
    }

    // Hôte : valeur en partant d'une autre base (dégâts de l'arme tenue).
    public double valeur(double depart) {
        double v = depart;
        for (class_1322 m : modificateurs.values())
            if (m.operation() == class_1322.class_1323.field_6328) v += m.valeur();
        double total = v;
        for (class_1322 m : modificateurs.values())
            if (m.operation() == class_1322.class_1323.field_6330) total += v * m.valeur();
        for (class_1322 m : modificateurs.values())
            if (m.operation() == class_1322.class_1323.field_6331) total *= 1 + m.valeur();
        return total;
    }
}
