// Stand-in : SingleStackRecipeInput de Minecraft 1.21.1 (class_9696), juste ce que le mod appelle.
package net.minecraft;

public record class_9696(class_1799 pile) {
}
