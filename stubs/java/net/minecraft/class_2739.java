// Stand-in : EntityTrackerUpdateS2CPacket de Minecraft 1.21.1 (class_2739), juste ce que le mod appelle.
package net.minecraft;

import java.util.List;

public record class_2739(int id, List<?> donnees) {
}
