// Stand-in : ArgumentType de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Hôte : lit un mot de la ligne tapée.
    T analyser(String mot) throws CommandSyntaxException;
}
