// Stand-in : WorldSavePath de Minecraft 1.21.1 (class_5218), juste ce que le mod appelle.
package net.minecraft;

public record class_5218(String chemin) {
    public static final class_5218 field_24188 = new class_5218(".");
}
