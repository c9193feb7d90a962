// Stand-in : CommandContext de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String nom, Class<V> classe) {
        Object valeur = arguments.get(nom);
        if (valeur == null) throw new IllegalArgumentException("Pas d'argument « " + nom + " » dans cette commande");
        // A value of the wrong type throws ClassCastException here, where Brigadier throws
        // IllegalArgumentException.
        return classe.cast(valeur);
    }
}
