// Stand-in : ServerPlayConnectionEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * The join listener's sender is typed Object here, where Fabric API passes a PacketSender.
 */
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = Event.creer(l -> (connexion, envoyeur, serveur) -> {
        for (Join e : l) e.onPlayReady(connexion, envoyeur, serveur);
    });
    public static final Event<Disconnect> DISCONNECT = Event.creer(l -> (connexion, serveur) -> {
        for (Disconnect e : l) e.onPlayDisconnect(connexion, serveur);
    });

    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_3244 handler, Object sender, MinecraftServer server);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
