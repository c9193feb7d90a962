// Stand-in : ClientTickEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = Event.creer(liste -> client -> {
        for (EndTick e : liste) e.onEndTick(client);
    });

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
