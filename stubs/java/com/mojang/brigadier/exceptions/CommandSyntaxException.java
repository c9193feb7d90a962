// Stand-in : CommandSyntaxException de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
