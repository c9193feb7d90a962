// Stand-in : ServerCommandSource de Minecraft 1.21.1 (class_2168), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer serveur;
    private final class_3222 joueur; // null = console

    public class_2168(MinecraftServer serveur, class_3222 joueur) {
        this.serveur = serveur;
        this.joueur = joueur;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (joueur == null) throw new CommandSyntaxException("Un joueur est requis pour lancer cette commande ici.");
        return joueur;
    }

    public class_3222 method_44023() {
        return joueur;
    }

    public MinecraftServer method_9211() {
        return serveur;
    }

    public void method_9226(Supplier<class_2561> message, boolean diffuserAuxOps) {
        // The broadcast flag is ignored; vanilla also sends the feedback to operators when it is
        // true.
        dire(message.get().getString(), false);
    }

    public void method_9213(class_2561 message) {
        dire(message.getString(), true);
    }

    // La console a le niveau 4.
    public boolean method_9259(int niveau) {
        return joueur == null ? niveau <= 4 : joueur.method_5687(niveau);
    }

    private void dire(String texte, boolean erreur) {
        if (joueur != null) joueur.noter("[chat] " + texte);
        else (erreur ? System.err : System.out).println(texte);
    }
}
