// Stand-in : UseEntityCallback de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

@FunctionalInterface
public interface UseEntityCallback {
    /**
     * The invoker iterates the live listener list, so a listener that registers on this event
     * mid-dispatch throws ConcurrentModificationException, unlike Fabric, which dispatches over a
     * fixed array.
     */
    Event<UseEntityCallback> EVENT = Event.creer(l -> (joueur, monde, main, entite, vise) -> {
        for (UseEntityCallback e : l) {
            class_1269 r = e.interact(joueur, monde, main, entite, vise);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
