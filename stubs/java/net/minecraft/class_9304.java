// Stand-in : ItemEnchantmentsComponent de Minecraft 1.21.1 (class_9304), juste ce que le mod appelle.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Collections;
import java.util.Set;

public final class class_9304 {
    public static final class_9304 field_49385 = new class_9304(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<class_6880<class_1887>> niveaux;

    private class_9304(Object2IntLinkedOpenHashMap<class_6880<class_1887>> niveaux) {
        this.niveaux = niveaux;
    }

    public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() {
        return Collections.unmodifiableSet(niveaux.object2IntEntrySet());
    }

    public boolean method_57543() {
        return niveaux.isEmpty();
    }

    // Hôte : niveau d'un enchantement (0 si absent).
    public int niveau(class_6880<class_1887> e) {
        return niveaux.getInt(e);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 c && niveaux.equals(c.niveaux);
    }

    @Override
    public int hashCode() {
        return niveaux.hashCode();
    }

    public static class class_9305 {
        private final Object2IntLinkedOpenHashMap<class_6880<class_1887>> niveaux;

        public class_9305(class_9304 depart) {
            niveaux = new Object2IntLinkedOpenHashMap<>(depart.niveaux);
        }

        // Niveau 0 ou moins : l'enchantement est retiré.
        public void method_57547(class_6880<class_1887> e, int niveau) {
            // A level above 255 is stored as given, unlike the game's builder, which caps it at
            // 255; level zero or below removes the entry in both.
            if (niveau > 0) niveaux.put(e, niveau);
            else niveaux.removeInt(e);
        }

        public class_9304 method_57549() {
            return niveaux.isEmpty() ? field_49385 : new class_9304(new Object2IntLinkedOpenHashMap<>(niveaux));
        }
    }
}
