// Stand-in : NbtCompound de Minecraft 1.21.1 (class_2487), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores plain Java strings and ints, unlike Minecraft's NbtCompound, which wraps each value in an
 * NBT element.
 */
public class class_2487 {
    final Map<String, Object> valeurs = new LinkedHashMap<>();

    public void method_10582(String cle, String valeur) {
        valeurs.put(cle, valeur);
    }

    public void method_10569(String cle, int valeur) {
        valeurs.put(cle, valeur);
    }

    public String method_10558(String cle) {
        return valeurs.get(cle) instanceof String s ? s : "";
    }

    public int method_10550(String cle) {
        return valeurs.get(cle) instanceof Integer i ? i : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 n && valeurs.equals(n.valeurs);
    }

    @Override
    public int hashCode() {
        return valeurs.hashCode();
    }
}
