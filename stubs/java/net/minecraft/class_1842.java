// Stand-in : Potion de Minecraft 1.21.1 (class_1842) ; le mod ne lit que la clé de la potion.
package net.minecraft;

public final class class_1842 {
}
