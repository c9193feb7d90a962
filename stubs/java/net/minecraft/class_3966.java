// Stand-in : EntityHitResult de Minecraft 1.21.1 (class_3966), juste ce que le mod appelle.
package net.minecraft;

public final class class_3966 {
}
