// Stand-in : KeyBindingHelper de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    // Hôte : les touches enregistrées, que le client presse par code.
    public static final List<class_304> touches = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 touche) {
        touches.add(touche);
        return touche;
    }
}
