// Stand-in : CommandDispatcher de Brigadier, juste ce que le mod appelle.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> racines = new ArrayList<>();

    /**
     * Keeps the builder and returns nothing, whereas Brigadier builds the node, adds it to the
     * root and returns it.
     */
    public void register(LiteralArgumentBuilder<S> commande) {
        racines.add(commande);
    }

    // Lit la ligne mot à mot le long de l'arbre, puis lance la commande du dernier nœud.
    public int execute(String ligne, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> noeud = parcourir(mots(ligne), source, args);
        if (noeud == null || noeud.getCommand() == null)
            throw new CommandSyntaxException("Commande inconnue ou incomplète : " + ligne.trim());
        return noeud.getCommand().run(new CommandContext<>(source, args));
    }

    // Hôte : ce que le jeu proposerait pour compléter le dernier mot de la ligne.
    public List<String> suggestions(String ligne, S source) {
        int espace = ligne.lastIndexOf(' ');
        String tape = ligne.substring(espace + 1);
        Map<String, Object> args = new HashMap<>();
        TreeSet<String> vus = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        try {
            ArgumentBuilder<S, ?> noeud = parcourir(mots(ligne.substring(0, espace + 1)), source, args);
            for (ArgumentBuilder<S, ?> e : noeud == null ? racines : noeud.enfants()) {
                if (!e.getRequirement().test(source)) continue;
                if (e instanceof LiteralArgumentBuilder<?> l) {
                    if (l.getLiteral().startsWith(tape)) vus.add(l.getLiteral());
                } else if (e instanceof RequiredArgumentBuilder<?, ?> r && r.getSuggestionsProvider() != null) {
                    @SuppressWarnings("unchecked")
                    SuggestionProvider<S> f = (SuggestionProvider<S>) r.getSuggestionsProvider();
                    vus.addAll(f.getSuggestions(new CommandContext<>(source, args),
                            new SuggestionsBuilder(ligne, espace + 1)).join().liste());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return new ArrayList<>(vus);
    }

    private static String[] mots(String ligne) {
        String t = ligne.trim();
        // Splits on runs of spaces, so no quoted argument can hold a space, unlike Brigadier's
        // string reader.
        return t.isEmpty() ? new String[0] : t.split(" +");
    }

    // Dernier nœud atteint (null si aucun mot) ; les arguments lus vont dans args.
    private ArgumentBuilder<S, ?> parcourir(String[] mots, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> noeud = null;
        for (String mot : mots) noeud = suivant(noeud == null ? racines : noeud.enfants(), mot, source, args);
        return noeud;
    }

    // Un littéral exact passe avant les arguments ; un nœud refusé par requires est invisible.
    private ArgumentBuilder<S, ?> suivant(List<ArgumentBuilder<S, ?>> enfants, String mot, S source,
            Map<String, Object> args) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> e : enfants)
            if (e instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(mot) && e.getRequirement().test(source))
                return e;
        CommandSyntaxException erreur = null;
        // The first argument that parses is taken, whereas Brigadier tries every relevant node and
        // keeps the best parse.
        for (ArgumentBuilder<S, ?> e : enfants) {
            if (!(e instanceof RequiredArgumentBuilder<?, ?> r) || !e.getRequirement().test(source)) continue;
            try {
                args.put(r.getName(), r.getType().analyser(mot));
                return e;
            } catch (CommandSyntaxException ex) {
                if (erreur == null) erreur = ex;
            }
        }
        throw erreur != null ? erreur : new CommandSyntaxException("Commande inconnue ou incomplète : " + mot);
    }
}
