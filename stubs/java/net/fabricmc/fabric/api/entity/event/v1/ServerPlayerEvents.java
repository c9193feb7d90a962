// Stand-in : ServerPlayerEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = Event.creer(l -> (ancien, nouveau, vivant) -> {
        for (AfterRespawn e : l) e.afterRespawn(ancien, nouveau, vivant);
    });

    @FunctionalInterface
    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
