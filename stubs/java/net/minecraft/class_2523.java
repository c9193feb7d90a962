// Stand-in : SugarCaneBlock de Minecraft 1.21.1 (class_2523), juste ce que le mod appelle.
package net.minecraft;

public class class_2523 extends class_2248 {
}
