// Stand-in : EntityArgumentType de Minecraft 1.21.1 (class_2186), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Argument joueur : un nom, résolu parmi les joueurs connectés à l'exécution.
public final class class_2186 implements ArgumentType<String> {

    public static class_2186 method_9305() {
        return new class_2186();
    }

    @Override
    public String analyser(String mot) {
        return mot;
    }

    public static class_3222 method_9315(CommandContext<class_2168> ctx, String nom) throws CommandSyntaxException {
        String cherche = ctx.getArgument(nom, String.class);
        for (class_3222 j : ctx.getSource().method_9211().method_3760().method_14571())
            if (j.method_7334().getName().equalsIgnoreCase(cherche)) return j;
        throw new CommandSyntaxException("Aucun joueur trouvé : " + cherche);
    }
}
