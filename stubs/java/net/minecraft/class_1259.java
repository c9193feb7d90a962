// Stand-in : BossBar de Minecraft 1.21.1 (class_1259), juste ce que le mod appelle.
package net.minecraft;

public abstract class class_1259 {

    // Couleurs de barre.
    public enum class_1260 {
        field_5788, // rose
        field_5780, // bleu
        field_5784, // rouge
        field_5785, // vert
        field_5782, // jaune
        field_5783, // violet
        field_5786  // blanc
    }

    // Styles de barre.
    public enum class_1261 {
        field_5795, // continue
        field_5791  // 6 crans
    }
}
