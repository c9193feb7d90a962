// Stand-in : RecipeEntry de Minecraft 1.21.1 (class_8786), juste ce que le mod appelle.
package net.minecraft;

public record class_8786<T>(T comp_1933) {
}
