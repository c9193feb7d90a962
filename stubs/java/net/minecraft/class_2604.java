// Stand-in : EntitySpawnS2CPacket de Minecraft 1.21.1 (class_2604), juste ce que le mod appelle.
package net.minecraft;

import java.util.UUID;

public record class_2604(int id, UUID uuid, double x, double y, double z, float tangage, float lacet,
        class_1299<?> type, int donnee, class_243 vitesse, double tete) {
}
