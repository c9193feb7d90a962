// Stand-in : MinecraftServer de Minecraft 1.21.1, juste ce que le mod appelle.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path dossier;
    private final class_3218 monde;
    private final class_3324 joueurs = new class_3324();
    private final class_2995 tableau = new class_2995();
    private final hote.TablesDeButin butins = new hote.TablesDeButin();
    private final CommandDispatcher<class_2168> repartiteur = new CommandDispatcher<>();

    // Hôte : un serveur sur ce dossier de monde ; les commandes s'enregistrent aussitôt.
    public MinecraftServer(Path dossier) {
        this.dossier = dossier;
        monde = new class_3218(this, class_1937.field_25179);
        CommandRegistrationCallback.EVENT.invoker().register(repartiteur, null, null);
    }

    public Path method_27050(class_5218 chemin) {
        return dossier.resolve(chemin.chemin()).normalize();
    }

    public class_3324 method_3760() {
        return joueurs;
    }

    public class_2995 method_3845() {
        return tableau;
    }

    public class_3218 method_30002() {
        return monde;
    }

    public hote.TablesDeButin method_58576() {
        return butins;
    }

    // Hôte : lance une ligne de commande (joueur null : la console).
    public int executer(class_3222 joueur, String ligne) {
        String l = ligne.startsWith("/") ? ligne.substring(1) : ligne;
        try {
            return repartiteur.execute(l, new class_2168(this, joueur));
        } catch (CommandSyntaxException e) {
            dire(joueur, e.getMessage());
        } catch (RuntimeException e) {
            dire(joueur, e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return 0;
    }

    // Hôte : ce que le jeu proposerait à ce joueur pour compléter le dernier mot de la ligne.
    public java.util.List<String> suggestions(class_3222 joueur, String ligne) {
        return repartiteur.suggestions(ligne.startsWith("/") ? ligne.substring(1) : ligne, new class_2168(this, joueur));
    }

    private static void dire(class_3222 joueur, String message) {
        if (joueur != null) joueur.noter("[chat] " + message);
        else System.out.println(message);
    }

    // Hôte : démarrage (le dossier du monde est créé s'il manque) et arrêt.
    public void demarrer() {
        try {
            java.nio.file.Files.createDirectories(dossier);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void arreter() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    // Hôte : un tick (le monde, puis les joueurs, puis END_SERVER_TICK).
    public void tick() {
        monde.tick();
        for (class_3222 joueur : new ArrayList<>(joueurs.method_14571())) joueur.method_5773();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
