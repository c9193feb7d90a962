// Stand-in : AttackBlockCallback de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@FunctionalInterface
public interface AttackBlockCallback {
    /**
     * The loop runs over the live listener list, so registering on this event from inside a
     * listener throws ConcurrentModificationException, unlike Fabric, whose dispatch keeps a fixed
     * array.
     */
    Event<AttackBlockCallback> EVENT = Event.creer(l -> (joueur, monde, main, pos, face) -> {
        for (AttackBlockCallback e : l) {
            class_1269 r = e.interact(joueur, monde, main, pos, face);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction);
}
