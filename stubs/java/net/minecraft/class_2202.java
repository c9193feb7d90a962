// Stand-in : BambooShootBlock de Minecraft 1.21.1 (class_2202), juste ce que le mod appelle.
package net.minecraft;

public class class_2202 extends class_2248 {
}
