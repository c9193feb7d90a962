// Stand-in : StringArgumentType de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> ctx, String nom) {
        return ctx.getArgument(nom, String.class);
    }

    @Override
    public String analyser(String mot) {
        return mot;
    }
}
