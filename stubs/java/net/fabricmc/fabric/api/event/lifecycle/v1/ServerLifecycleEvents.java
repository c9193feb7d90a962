// Stand-in : ServerLifecycleEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * The reload listener's resource manager is typed Object here, where Fabric API passes a
 * LifecycledResourceManager.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = Event.creer(l -> serveur -> {
        for (ServerStarted e : l) e.onServerStarted(serveur);
    });
    public static final Event<ServerStopping> SERVER_STOPPING = Event.creer(l -> serveur -> {
        for (ServerStopping e : l) e.onServerStopping(serveur);
    });
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = Event.creer(l -> (serveur, ressources, succes) -> {
        for (EndDataPackReload e : l) e.endDataPackReload(serveur, ressources, succes);
    });

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, Object resourceManager, boolean success);
    }
}
