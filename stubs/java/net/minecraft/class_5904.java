// Stand-in : TitleS2CPacket de Minecraft 1.21.1 (class_5904), juste ce que le mod appelle.
package net.minecraft;

public record class_5904(class_2561 texte) {
}
