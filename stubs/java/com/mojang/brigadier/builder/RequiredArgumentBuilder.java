// Stand-in : RequiredArgumentBuilder de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String nom;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestions;

    private RequiredArgumentBuilder(String nom, ArgumentType<T> type) {
        this.nom = nom;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String nom, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(nom, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> fournisseur) {
        this.suggestions = fournisseur;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestions;
    }

    public ArgumentType<T> getType() {
        return type;
    }

    public String getName() {
        return nom;
    }
}
