// Stand-in : SubtitleS2CPacket de Minecraft 1.21.1 (class_5903), juste ce que le mod appelle.
package net.minecraft;

public record class_5903(class_2561 texte) {
}
