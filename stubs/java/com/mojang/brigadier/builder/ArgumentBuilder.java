// Stand-in : ArgumentBuilder de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

// Le constructeur sert aussi de nœud de l'arbre des commandes.
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> enfants = new ArrayList<>();
    private Command<S> commande;
    private Predicate<S> condition = s -> true;

    protected abstract T getThis();

    /**
     * Brigadier's then builds the child into a node and refuses it after a redirect; this stub
     * just stores the builder.
     */
    public T then(ArgumentBuilder<S, ?> enfant) {
        enfants.add(enfant);
        return getThis();
    }

    public T executes(Command<S> commande) {
        this.commande = commande;
        return getThis();
    }

    public T requires(Predicate<S> condition) {
        this.condition = condition;
        return getThis();
    }

    public Command<S> getCommand() {
        return commande;
    }

    public Predicate<S> getRequirement() {
        return condition;
    }

    public List<ArgumentBuilder<S, ?>> enfants() {
        return enfants;
    }
}
