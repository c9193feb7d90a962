// Stand-in : PitcherCropBlock de Minecraft 1.21.1 (class_8237), juste ce que le mod appelle.
package net.minecraft;

public class class_8237 extends class_2248 {
}
