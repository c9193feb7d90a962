// Stand-in : WorldChunk de Minecraft 1.21.1 (class_2818), juste ce que le mod appelle.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2818 {
    private final Map<class_2338, class_2586> entites = new LinkedHashMap<>();

    class_2818() {
    }

    public Map<class_2338, class_2586> method_12214() {
        return entites;
    }
}
