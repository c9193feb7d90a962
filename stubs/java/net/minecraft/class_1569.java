// Stand-in : Monster (ennemi) de Minecraft 1.21.1 (class_1569), juste ce que le mod appelle.
package net.minecraft;

public interface class_1569 {
}
