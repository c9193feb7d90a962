// Stand-in : ServerLivingEntityEvents de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    /**
     * Both invokers walk the live listener list, so a listener that registers on the same event
     * while it runs throws ConcurrentModificationException, unlike Fabric, where each dispatch
     * uses a fixed array.
     */
    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.creer(l -> (entite, source, montant) -> {
        for (AllowDamage e : l) if (!e.allowDamage(entite, source, montant)) return false;
        return true;
    });
    public static final Event<AfterDeath> AFTER_DEATH = Event.creer(l -> (entite, source) -> {
        for (AfterDeath e : l) e.afterDeath(entite, source);
    });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }
}
