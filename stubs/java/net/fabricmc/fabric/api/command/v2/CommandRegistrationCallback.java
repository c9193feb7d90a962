// Stand-in : CommandRegistrationCallback (v2) de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.creer(l -> (repartiteur, registres, environnement) -> {
        for (CommandRegistrationCallback e : l) e.register(repartiteur, registres, environnement);
    });

    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
