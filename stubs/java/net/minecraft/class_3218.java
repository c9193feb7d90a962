// Stand-in : ServerWorld de Minecraft 1.21.1 (class_3218), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final class_3215 gestionnaire = new class_3215(this);

    public class_3218(MinecraftServer serveur, class_5321<class_1937> dimension) {
        super(serveur, dimension);
    }

    public class_3215 method_14178() {
        return gestionnaire;
    }

    public int method_14199(class_2398 particule, double x, double y, double z, int nombre,
            double dx, double dy, double dz, double vitesse) {
        return 0;
    }

    // Hôte : un tick du monde (appelé par MinecraftServer avant END_SERVER_TICK).
    public void tick() {
        heure++;
        // Ticks aléatoires : chaque bloc qui en reçoit a vitesse/4096 chance par tick.
        int vitesse = method_8450().method_8356(class_1928.field_19399);
        if (vitesse > 0) {
            List<class_2338> tires = new ArrayList<>();
            for (Map.Entry<Long, class_2680> e : blocs.entrySet()) {
                if (e.getValue().method_26229() && field_9229.method_43058() * 4096 < vitesse) {
                    tires.add(class_2338.method_10092(e.getKey()));
                }
            }
            for (class_2338 pos : tires) {
                class_2680 etat = method_8320(pos);
                if (etat.method_26229()) etat.method_26199(this, pos, field_9229);
            }
        }
        // Entités de bloc (l'alambic).
        List<class_2586> be = new ArrayList<>();
        for (class_2818 t : troncons.values()) be.addAll(t.method_12214().values());
        for (class_2586 b : be) {
            if (b instanceof class_2589 alambic && !b.method_11015()) alambic.tic();
        }
        // Entités : elles vieillissent ; les retirées s'en vont.
        for (class_1297 e : new ArrayList<>(entites)) {
            if (!e.method_31481()) e.method_5773();
        }
        entites.removeIf(class_1297::method_31481);
    }
}
