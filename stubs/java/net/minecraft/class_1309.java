// Stand-in : LivingEntity de Minecraft 1.21.1 (class_1309), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributs = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effets = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipement = new EnumMap<>(class_1304.class);
    private float vie;

    public class_1309(class_1299<?> type, class_1937 monde) {
        super(type, monde);
        vie = method_6063();
    }

    // ---- Équipement ----

    public class_1799 method_6118(class_1304 emplacement) {
        return equipement.getOrDefault(emplacement, class_1799.field_8037);
    }

    public void method_5673(class_1304 emplacement, class_1799 pile) {
        equipement.put(emplacement, pile);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_5998(class_1268 main) {
        return method_6118(main == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    // ---- Effets ----

    // Un effet plus fort, ou aussi fort et plus long, remplace celui en cours.
    public boolean method_6092(class_1293 effet) {
        // A weaker effect is simply rejected here, whereas Minecraft keeps a weaker but longer one
        // hidden and restores it once the stronger one ends.
        class_1293 actuel = effets.get(effet.method_5579());
        if (actuel != null && (effet.method_5578() < actuel.method_5578()
                || effet.method_5578() == actuel.method_5578() && !plusLong(effet, actuel))) {
            return false;
        }
        effets.put(effet.method_5579(), effet);
        return true;
    }

    private static boolean plusLong(class_1293 a, class_1293 b) {
        if (b.method_48559()) return false;
        return a.method_48559() || a.method_5584() > b.method_5584();
    }

    public class_1293 method_6112(class_6880<class_1291> type) {
        return effets.get(type);
    }

    public boolean method_6016(class_6880<class_1291> type) {
        return effets.remove(type) != null;
    }

    public boolean method_6059(class_6880<class_1291> type) {
        return effets.containsKey(type);
    }

    public Collection<class_1293> method_6026() {
        return effets.values();
    }

    // ---- Vie et attributs ----

    public class_1324 method_5996(class_6880<class_1320> attribut) {
        // Any attribute is made on first request, with the type's vie as the base for max health,
        // so this never gives null, unlike Minecraft for attributes the entity lacks.
        return attributs.computeIfAbsent(attribut, a -> new class_1324(
                a == class_5134.field_23716 ? method_5864().vie : a.comp_349().defaut));
    }

    public float method_6032() {
        return vie;
    }

    public float method_6063() {
        return (float) method_5996(class_5134.field_23716).valeur();
    }

    public void method_6033(float v) {
        vie = Math.max(0, Math.min(v, method_6063()));
    }

    public void method_6025(float soin) {
        if (vie > 0) method_6033(vie + soin);
    }

    // ---- Mort ----

    public class_5321<class_52> method_5989() {
        class_2960 id = class_2960.method_12829(method_5864().id);
        return class_5321.method_29179(class_7924.BUTINS,
                class_2960.method_60655(id.method_12836(), "entities/" + id.method_12832()));
    }

    public int method_59923(class_3218 monde, class_1297 attaquant) {
        return method_5864().xp;
    }

    // Hôte : des dégâts ; ALLOW_DAMAGE d'abord, puis la vie baisse ; à 0, la mort.
    public void blesser(class_1282 source, float montant) {
        if (method_31481() || vie <= 0) return;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, montant)) return;
        method_6033(vie - montant);
        if (vie <= 0) mourir(source);
    }

    // La mort : le butin de la table du mob, l'XP, AFTER_DEATH, puis l'entité quitte le monde.
    protected void mourir(class_1282 source) {
        if (method_37908() instanceof class_3218 monde) {
            class_1297 tueur = source.method_5529();
            class_8567.class_8568 params = new class_8567.class_8568(monde)
                    .method_51874(class_181.field_1226, this)
                    .method_51874(class_181.field_24424, method_19538())
                    .method_51874(class_181.field_1231, source)
                    .method_51877(class_181.field_1230, tueur)
                    .method_51877(class_181.field_1227, source.method_5526());
            if (tueur instanceof class_1657 joueur) {
                params.method_51874(class_181.field_1233, joueur).method_51871(joueur.method_7292());
            }
            monde.method_8503().method_58576().method_58295(method_5989())
                    .method_51882(params.method_51875(class_173.field_1173), this::method_5775);
            // XP falls only when the killer itself is a player, whereas Minecraft also drops it
            // when a player hit the mob shortly before another cause killed it.
            if (tueur instanceof class_1657) class_1303.method_31493(monde, method_19538(), method_59923(monde, tueur));
        }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        retirer();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        for (class_1293 effet : new ArrayList<>(effets.values())) {
            if (!effet.tick()) effets.remove(effet.method_5579(), effet);
        }
    }
}
