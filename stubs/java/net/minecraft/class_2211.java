// Stand-in : BambooBlock de Minecraft 1.21.1 (class_2211), juste ce que le mod appelle.
package net.minecraft;

public class class_2211 extends class_2248 {
}
