// Stand-in : StatType de Minecraft 1.21.1 (class_3448), juste ce que le mod appelle.
package net.minecraft;

public class class_3448<T> {
}
