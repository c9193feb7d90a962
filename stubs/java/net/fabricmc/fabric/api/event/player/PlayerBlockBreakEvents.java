// Stand-in : PlayerBlockBreakEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    /**
     * BEFORE and AFTER both iterate the live listener list, so a listener that registers on the
     * same event during dispatch throws ConcurrentModificationException, whereas Fabric dispatches
     * over a fixed array of listeners.
     */
    public static final Event<Before> BEFORE = Event.creer(l -> (monde, joueur, pos, etat, be) -> {
        for (Before e : l) if (!e.beforeBlockBreak(monde, joueur, pos, etat, be)) return false;
        return true;
    });
    public static final Event<After> AFTER = Event.creer(l -> (monde, joueur, pos, etat, be) -> {
        for (After e : l) e.afterBlockBreak(monde, joueur, pos, etat, be);
    });

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }

    @FunctionalInterface
    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
