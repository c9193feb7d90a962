// Stand-in : ServerTickEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Event.creer(l -> serveur -> {
        for (EndTick e : l) e.onEndTick(serveur);
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
