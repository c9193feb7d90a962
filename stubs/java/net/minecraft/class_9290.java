// Stand-in : LoreComponent de Minecraft 1.21.1 (class_9290), juste ce que le mod appelle.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lignes) {
}
