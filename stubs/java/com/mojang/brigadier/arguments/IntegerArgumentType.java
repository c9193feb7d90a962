// Stand-in : IntegerArgumentType de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> ctx, String nom) {
        return ctx.getArgument(nom, Integer.class);
    }

    /**
     * Unlike Brigadier's parse, which reads from a StringReader, this stub receives one whole word
     * and parses it with Integer.parseInt.
     */
    @Override
    public Integer analyser(String mot) throws CommandSyntaxException {
        int v;
        try {
            v = Integer.parseInt(mot);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Entier invalide : " + mot);
        }
        if (v < min) throw new CommandSyntaxException("L'entier ne doit pas être inférieur à " + min + ", trouvé " + v);
        if (v > max) throw new CommandSyntaxException("L'entier ne doit pas être supérieur à " + max + ", trouvé " + v);
        return v;
    }
}
