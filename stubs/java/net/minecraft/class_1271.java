// Stand-in : TypedActionResult de Minecraft 1.21.1 (class_1271), juste ce que le mod appelle.
package net.minecraft;

public record class_1271<T>(class_1269 resultat, T valeur) {
    // Réussite : balancement de la main côté client, consommation côté serveur.
    public static <T> class_1271<T> method_29237(T valeur, boolean client) {
        return new class_1271<>(client ? class_1269.REUSSITE : class_1269.CONSOMME, valeur);
    }
}
