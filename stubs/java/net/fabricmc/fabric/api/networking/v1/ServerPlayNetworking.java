// Stand-in : ServerPlayNetworking de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEPTEURS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> recepteur) {
        return RECEPTEURS.putIfAbsent(type.comp_2242(), recepteur) == null;
    }

    public static boolean canSend(class_3222 joueur, class_8710.class_9154<?> type) {
        return joueur.field_13987.client && ClientPlayNetworking.ecoute(type.comp_2242());
    }

    // Perdu si le joueur n'a pas le client ; seul le joueur du client de ce processus le reçoit.
    public static void send(class_3222 joueur, class_8710 charge) {
        if (!joueur.field_13987.client || class_310.method_1551().field_1724 != joueur) return;
        ClientPlayNetworking.recevoir(PayloadTypeRegistry.transmettre(PayloadTypeRegistry.playS2C(), charge));
    }

    // Hôte : le serveur écoute-t-il ce type ?
    public static boolean ecoute(class_2960 id) {
        return RECEPTEURS.containsKey(id);
    }

    // Hôte : un serveur sans ce récepteur (sans le mod) ; renvoie de quoi le remettre.
    public static Runnable retirer(class_2960 id) {
        PlayPayloadHandler<?> r = RECEPTEURS.remove(id);
        return () -> RECEPTEURS.put(id, r);
    }

    // Hôte : une charge (déjà décodée) arrive du client de ce joueur.
    @SuppressWarnings("unchecked")
    public static void recevoir(class_3222 joueur, class_8710 charge) {
        PlayPayloadHandler<class_8710> r = (PlayPayloadHandler<class_8710>) RECEPTEURS.get(charge.method_56479().comp_2242());
        if (r != null) r.receive(charge, new Context(joueur));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
