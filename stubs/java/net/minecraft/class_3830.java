// Stand-in : SweetBerryBushBlock de Minecraft 1.21.1 (class_3830), juste ce que le mod appelle.
package net.minecraft;

public class class_3830 extends class_2248 {
}
