// Stand-in : EntityAttributeModifier de Minecraft 1.21.1 (class_1322), juste ce que le mod appelle.
package net.minecraft;

public record class_1322(class_2960 id, double valeur, class_1322.class_1323 operation) {

    public enum class_1323 {
        field_6328, // ajoute la valeur
        field_6330, // ajoute valeur × base
        field_6331  // multiplie le total par (1 + valeur)
    }
}
