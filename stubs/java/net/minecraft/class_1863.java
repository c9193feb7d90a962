// Stand-in : RecipeManager de Minecraft 1.21.1 (class_1863), juste ce que le mod appelle.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

// Seules les recettes de four existent : une par objet d'entrée (lues par hote.Objets).
public class class_1863 {
    public static final Map<class_1792, class_8786<class_3861>> FONTES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Optional<class_8786<T>> method_8132(class_3956<T> type, class_9696 entree, class_1937 monde) {
        if (type != class_3956.field_17546 || entree.pile().method_7960()) return Optional.empty();
        return Optional.ofNullable((class_8786<T>) (Object) FONTES.get(entree.pile().method_7909()));
    }
}
