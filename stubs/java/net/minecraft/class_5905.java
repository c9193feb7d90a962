// Stand-in : TitleFadeS2CPacket de Minecraft 1.21.1 (class_5905), juste ce que le mod appelle.
package net.minecraft;

public record class_5905(int entree, int duree, int sortie) {
}
