// Stand-in : PotionContentsComponent de Minecraft 1.21.1 (class_1844), juste ce que le mod appelle.
package net.minecraft;

import java.util.Optional;

public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
    private static final class_5321<class_2378<class_1842>> POTIONS = class_5321.registre("potion");

    // Hôte : le contenu d'une potion de base, par identifiant (ex. "minecraft:long_swiftness").
    public static class_1844 de(String id) {
        return new class_1844(Optional.of(new class_6880<>(new class_1842(),
                class_5321.method_29179(POTIONS, class_2960.method_12829(id)))));
    }
}
