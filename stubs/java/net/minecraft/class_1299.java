// Stand-in : EntityType de Minecraft 1.21.1 (class_1299), juste ce que le mod appelle.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1299<T extends class_1297> {
    // Hôte : un type par identifiant ; les données viennent de hote/entites.txt (hote.Entites).
    private static final Map<String, class_1299<?>> PAR_ID = new HashMap<>();

    public static final class_1299<class_1309> field_6107 = obtenir("minecraft:ghast");
    public static final class_1299<class_8113.class_8115> field_42460 = obtenir("minecraft:block_display");

    public final String id;
    // Hôte : joueur, hostile, animal, vivant, support, objet, orbe, flotteur, affichage.
    public String genre = "vivant";
    public float vie = 20;
    public int xp;
    public double largeur = 0.6, hauteur = 1.8;
    public final Set<String> nourriture = new HashSet<>();

    private class_1299(String id) {
        this.id = id;
    }

    // Hôte : le type de cet identifiant (créé à la première demande).
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> class_1299<T> obtenir(String id) {
        return (class_1299<T>) PAR_ID.computeIfAbsent(id, class_1299::new);
    }

    public String method_5882() {
        int i = id.indexOf(':');
        return "entity." + id.substring(0, i) + "." + id.substring(i + 1);
    }

    public class_2561 method_5897() {
        return class_2561.method_43471(method_5882());
    }

    // Hôte : la fabrique, qui crée la bonne classe selon le genre.
    @SuppressWarnings("unchecked")
    public T creer(class_1937 monde) {
        class_1297 e = switch (genre) {
            case "hostile" -> new hote.Monstre(this, monde);
            case "animal" -> new class_1429(this, monde);
            case "support" -> new class_1531(this, monde);
            case "affichage" -> new class_8113.class_8115(this, monde);
            case "vivant" -> new class_1309(this, monde);
            default -> throw new IllegalStateException("Le type " + id + " ne se crée pas seul");
        };
        return (T) e;
    }
}
