// Stand-in : DimensionType de Minecraft 1.21.1 (class_2874), juste ce que le mod appelle.
package net.minecraft;

public record class_2874(boolean comp_642, boolean tempsFixe) {
    public boolean method_29960() {
        return tempsFixe;
    }
}
