// Stand-in : BrewingStandBlockEntity de Minecraft 1.21.1 (class_2589, cible de Mixin), juste ce que le mod appelle.
package net.minecraft;

import java.util.Map;
import java.util.Set;

// Cases 0..2 : fioles ; 3 : ingrédient ; 4 : combustible (ignoré).
public class class_2589 extends class_2586 implements class_1263 {
    // Potions de base tirées d'une potion étrange, par ingrédient.
    private static final Map<String, String> BASES = Map.ofEntries(
            Map.entry("sugar", "swiftness"), Map.entry("rabbit_foot", "leaping"), Map.entry("blaze_powder", "strength"),
            Map.entry("glistering_melon_slice", "healing"), Map.entry("spider_eye", "poison"),
            Map.entry("ghast_tear", "regeneration"), Map.entry("magma_cream", "fire_resistance"),
            Map.entry("pufferfish", "water_breathing"), Map.entry("golden_carrot", "night_vision"),
            Map.entry("turtle_helmet", "turtle_master"), Map.entry("phantom_membrane", "slow_falling"));
    private static final Set<String> LONGUES = Set.of("swiftness", "leaping", "strength", "poison", "regeneration",
            "fire_resistance", "water_breathing", "night_vision", "turtle_master", "slow_falling");
    private static final Set<String> FORTES = Set.of("swiftness", "leaping", "strength", "healing", "poison",
            "regeneration", "turtle_master");

    private int field_11878; // temps de brassage restant
    private final class_2371<class_1799> cases = class_2371.method_10213(5, class_1799.field_8037);

    public class_2589(class_1937 monde, class_2338 pos) {
        super(monde, pos);
    }

    @Override
    public class_1799 method_5438(int i) {
        return cases.get(i);
    }

    @Override
    public void method_5447(int i, class_1799 pile) {
        cases.set(i, pile);
    }

    // Hôte : un tick ; 400 ticks de brassage, puis method_11029 une fois à 0.
    void tic() {
        boolean possible = false;
        for (int i = 0; i < 3; i++) possible |= brasser(cases.get(i), cases.get(3)) != null;
        if (field_11878 > 0) {
            field_11878--;
            // Minecraft also cancels when the ingredient is swapped for another item mid-brew;
            // this stub does not.
            if (!possible) field_11878 = 0;
            else if (field_11878 == 0) method_11029(monde, method_11016(), cases);
        } else if (possible) {
            // Starts a brew with no fuel check and spends none, unlike Minecraft, which burns one
            // fuel unit from slot 4 per brew.
            field_11878 = 400;
        }
    }

    // Fin du brassage : les fioles 0..2 sont converties et l'ingrédient consommé.
    public static void method_11029(class_1937 monde, class_2338 pos, class_2371<class_1799> cases) {
        class_1799 ingredient = cases.get(3);
        for (int i = 0; i < 3; i++) {
            class_1799 r = brasser(cases.get(i), ingredient);
            if (r != null) cases.set(i, r);
        }
        // Minecraft also leaves the ingredient's remainder, such as the glass bottle from dragon's
        // breath; this stub does not.
        ingredient.method_7939(ingredient.method_7947() - 1);
        if (ingredient.method_7960()) cases.set(3, class_1799.field_8037);
    }

    // Le résultat d'une fiole avec cet ingrédient, ou null.
    private static class_1799 brasser(class_1799 fiole, class_1799 ingredient) {
        if (fiole.method_7960() || ingredient.method_7960()) return null;
        String objet = class_7923.field_41178.method_10221(fiole.method_7909()).method_12832();
        class_1844 contenu = fiole.method_57824(class_9334.field_49651);
        if (!objet.endsWith("potion") || contenu == null || contenu.comp_2378().isEmpty()) return null;
        String potion = contenu.comp_2378().get().method_40230().map(k -> k.method_29177().method_12832()).orElse("");
        String ing = class_7923.field_41178.method_10221(ingredient.method_7909()).method_12832();
        if (ing.equals("gunpowder") && objet.equals("potion")) return changerObjet(contenu, "splash_potion");
        if (ing.equals("dragon_breath") && objet.equals("splash_potion")) return changerObjet(contenu, "lingering_potion");
        // Minecraft has more recipes, such as fermented spider eye conversions, mundane and thick
        // potions, and oozing or weaving.
        String res = ing.equals("nether_wart") && potion.equals("water") ? "awkward"
                : ing.equals("redstone") && LONGUES.contains(potion) ? "long_" + potion
                : ing.equals("glowstone_dust") && FORTES.contains(potion) ? "strong_" + potion
                : potion.equals("awkward") ? BASES.get(ing) : null;
        if (res == null) return null;
        class_1799 r = fiole.method_7972();
        r.method_57379(class_9334.field_49651, class_1844.de("minecraft:" + res));
        return r;
    }

    private static class_1799 changerObjet(class_1844 contenu, String chemin) {
        class_2960 id = class_2960.method_60655("minecraft", chemin);
        if (!class_7923.field_41178.method_10250(id)) return null;
        class_1799 r = new class_1799(class_7923.field_41178.method_10223(id));
        r.method_57379(class_9334.field_49651, contenu);
        return r;
    }
}
