// Stand-in : StemBlock de Minecraft 1.21.1 (class_2513), juste ce que le mod appelle.
package net.minecraft;

public class class_2513 extends class_2248 {
}
