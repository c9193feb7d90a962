// Stand-in (hôte) : les blocs de Minecraft 1.21.1 et leurs tags, lus dans hote/blocs.txt.
package hote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2202;
import net.minecraft.class_2211;
import net.minecraft.class_2248;
import net.minecraft.class_2266;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2378;
import net.minecraft.class_2397;
import net.minecraft.class_2421;
import net.minecraft.class_2513;
import net.minecraft.class_2523;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3830;
import net.minecraft.class_7923;
import net.minecraft.class_8237;

/**
 * Fills the block registry and block tags from the resource hote/blocs.txt rather than from
 * Minecraft's block classes and tag data. Blank and // lines are skipped; other lines give id,
 * kind and key=value options, or, starting with #, a tag whose #name members copy only tags from
 * earlier lines, an unknown one adding nothing.
 */
public final class Blocs {
    private Blocs() {
    }

    // Appelé par class_7923 ; ne lit aucune constante (class_2246...).
    public static void enregistrer() {
        Map<String, List<class_2248>> tags = new HashMap<>();
        try (BufferedReader lecteur = new BufferedReader(new InputStreamReader(
                Blocs.class.getResourceAsStream("/hote/blocs.txt"), StandardCharsets.UTF_8))) {
            String ligne;
            while ((ligne = lecteur.readLine()) != null) {
                ligne = ligne.trim();
                if (ligne.isEmpty() || ligne.startsWith("//")) continue;
                String[] mots = ligne.split("\\s+");
                if (mots[0].startsWith("#")) tag(mots, tags);
                else bloc(mots);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void bloc(String[] mots) {
        Map<String, String> options = new HashMap<>();
        for (int i = 2; i < mots.length; i++) {
            int egal = mots[i].indexOf('=');
            options.put(egal < 0 ? mots[i] : mots[i].substring(0, egal), egal < 0 ? "" : mots[i].substring(egal + 1));
        }
        int age = Integer.parseInt(options.getOrDefault("age", "-1"));
        class_2248 b = switch (mots[1]) {
            case "culture" -> new class_2302(age < 0 ? 7 : age);
            case "verrue" -> new class_2421();
            case "cacao" -> new class_2282();
            case "feuilles" -> new class_2397();
            case "tige" -> avecAge(new class_2513(), 7);
            case "baies" -> avecAge(new class_3830(), 3);
            case "canne" -> avecAge(new class_2523(), 15);
            case "cactus" -> avecAge(new class_2266(), 15);
            case "pichet" -> avecAge(new class_8237(), 4);
            case "bambou" -> new class_2211();
            case "pousse_bambou" -> new class_2202();
            default -> new class_2248();
        };
        switch (mots[1]) {
            case "air" -> b.air = true;
            case "alambic" -> b.alambic = true;
            case "pousse" -> b.sol = class_2960.method_60655("minecraft", "dirt");
            case "canne", "cactus" -> b.colonne = 3;
            default -> { }
        }
        b.instantane = options.containsKey("instant") || !List.of("bloc", "alambic", "feuilles", "cactus", "bambou").contains(mots[1]);
        b.gains = options.get("drop");
        b.graines = options.get("graine");
        class_2378.method_10230(class_7923.field_41175, class_2960.method_12829(mots[0]), b);
    }

    private static class_2248 avecAge(class_2248 b, int max) {
        b.ajouterAge(class_2769.age(max));
        return b;
    }

    private static void tag(String[] mots, Map<String, List<class_2248>> tags) {
        List<class_2248> membres = new ArrayList<>();
        for (int i = 1; i < mots.length; i++) {
            if (mots[i].startsWith("#")) membres.addAll(tags.getOrDefault(mots[i].substring(1), List.of()));
            else membres.add(class_7923.field_41175.method_10223(class_2960.method_12829(mots[i])));
        }
        String id = mots[0].substring(1);
        tags.put(id, membres);
        for (class_2248 b : membres) class_7923.field_41175.ajouterAuTag(class_2960.method_12829(id), b);
    }
}
