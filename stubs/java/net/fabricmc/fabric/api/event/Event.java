// Stand-in : Event de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> auditeurs = new ArrayList<>();
    private final T invocateur;

    private Event(Function<List<T>, T> fusion) {
        invocateur = fusion.apply(auditeurs);
    }

    // Hôte : la fusion reçoit la liste vivante des auditeurs et rend l'invocateur.
    public static <T> Event<T> creer(Function<List<T>, T> fusion) {
        return new Event<>(fusion);
    }

    public void register(T auditeur) {
        auditeurs.add(auditeur);
    }

    public T invoker() {
        return invocateur;
    }
}
