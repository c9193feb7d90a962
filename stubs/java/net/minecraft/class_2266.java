// Stand-in : CactusBlock de Minecraft 1.21.1 (class_2266), juste ce que le mod appelle.
package net.minecraft;

public class class_2266 extends class_2248 {
}
