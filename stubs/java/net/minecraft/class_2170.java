// Stand-in : CommandManager de Minecraft 1.21.1 (class_2170), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/**
 * Both builders come straight from Brigadier, typed to the command source.
 */
public final class class_2170 {

    public static LiteralArgumentBuilder<class_2168> method_9247(String nom) {
        return LiteralArgumentBuilder.literal(nom);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String nom, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(nom, type);
    }
}
