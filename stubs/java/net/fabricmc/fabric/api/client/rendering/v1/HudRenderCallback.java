// Stand-in : HudRenderCallback de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = Event.creer(liste -> (g, compteur) -> {
        for (HudRenderCallback e : liste) e.onHudRender(g, compteur);
    });

    void onHudRender(class_332 g, Object tickCounter);
}
