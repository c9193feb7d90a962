// Stand-in (hôte) : les types d'entités, dégâts d'armes, pioches, blocs à pioche et poissons de hote/entites.txt.
package hote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Loads entity types, weapon damage, pickaxe tiers, per-block pickaxe requirements and the fish
 * list from hote/entites.txt instead of game data. Lookups go by item or block id; an id without a
 * namespace gets minecraft:, an empty stack counts as minecraft:air, and ids not listed fall back
 * to 1 damage, tier 0 and no requirement (-1).
 */
public final class Entites {
    private static final Map<String, Double> DEGATS = new HashMap<>();
    private static final Map<String, Integer> NIVEAUX_OUTIL = new HashMap<>();
    private static final Map<String, Integer> EXIGENCES = new HashMap<>();
    private static final Set<String> POISSONS = new HashSet<>();

    private Entites() {
    }

    public static void enregistrer() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Entites.class.getResourceAsStream("/hote/entites.txt"), StandardCharsets.UTF_8))) {
            String ligne;
            while ((ligne = in.readLine()) != null) {
                ligne = ligne.trim();
                if (ligne.isEmpty() || ligne.startsWith("#")) continue;
                String[] l = ligne.split("\\s+");
                switch (l[0]) {
                    case "degats" -> { for (int i = 2; i < l.length; i++) DEGATS.put(id(l[i]), Double.parseDouble(l[1])); }
                    case "pioche" -> { for (int i = 2; i < l.length; i++) NIVEAUX_OUTIL.put(id(l[i]), Integer.parseInt(l[1])); }
                    case "exige" -> { for (int i = 2; i < l.length; i++) EXIGENCES.put(id(l[i]), Integer.parseInt(l[1])); }
                    case "poisson" -> { for (int i = 1; i < l.length; i++) POISSONS.add(id(l[i])); }
                    default -> type(l);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // genre id [vie=N] [xp=N] [taille=largeur,hauteur] [nourriture=a,b]
    private static void type(String[] l) {
        class_1299<?> t = class_1299.obtenir(id(l[1]));
        t.genre = l[0];
        for (int i = 2; i < l.length; i++) {
            String[] kv = l[i].split("=", 2);
            switch (kv[0]) {
                case "vie" -> t.vie = Float.parseFloat(kv[1]);
                case "xp" -> t.xp = Integer.parseInt(kv[1]);
                case "taille" -> {
                    String[] d = kv[1].split(",");
                    t.largeur = Double.parseDouble(d[0]);
                    t.hauteur = Double.parseDouble(d[1]);
                }
                case "nourriture" -> { for (String n : kv[1].split(",")) t.nourriture.add(id(n)); }
                default -> throw new IllegalArgumentException("entites.txt : " + l[i]);
            }
        }
        class_2378.method_10230(class_7923.field_41177, class_2960.method_12829(t.id), t);
    }

    private static String id(String s) {
        return s.contains(":") ? s : "minecraft:" + s;
    }

    private static String id(class_1799 pile) {
        return pile.method_7960() ? "minecraft:air" : class_7923.field_41178.method_10221(pile.method_7909()).toString();
    }

    // Dégâts d'une attaque avec cette pile en main (1 à mains nues ou sans donnée).
    public static double degats(class_1799 pile) {
        return DEGATS.getOrDefault(id(pile), 1.0);
    }

    // Niveau d'une pioche : 0 bois et or, 1 pierre, 2 fer, 3 diamant, 4 netherite.
    public static int niveauOutil(class_1799 pile) {
        return NIVEAUX_OUTIL.getOrDefault(id(pile), 0);
    }

    // Niveau de pioche qu'exige le bloc pour lâcher quelque chose (-1 : aucun outil exigé).
    public static int niveauExige(class_2248 bloc) {
        return EXIGENCES.getOrDefault(String.valueOf(class_7923.field_41175.method_10221(bloc)), -1);
    }

    public static boolean estPoisson(class_1799 pile) {
        return POISSONS.contains(id(pile));
    }
}
