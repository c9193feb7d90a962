// Stand-in : ClientPlayNetworking de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * With no connection, send round-trips the payload through its C2S codec and delivers it to the
 * in-process server at once, on the calling thread, instead of writing it to the network.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEPTEURS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> recepteur) {
        return RECEPTEURS.putIfAbsent(type.comp_2242(), recepteur) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return class_310.method_1551().field_1724 != null && ServerPlayNetworking.ecoute(type.comp_2242());
    }

    // Envoie depuis le joueur du client ; le serveur reçoit tout de suite.
    public static void send(class_8710 charge) {
        class_1657 joueur = class_310.method_1551().field_1724;
        if (joueur == null) throw new IllegalStateException("Aucun client connecté");
        ServerPlayNetworking.recevoir((class_3222) joueur,
                PayloadTypeRegistry.transmettre(PayloadTypeRegistry.playC2S(), charge));
    }

    // Hôte : le client écoute-t-il ce type ?
    public static boolean ecoute(class_2960 id) {
        return RECEPTEURS.containsKey(id);
    }

    // Hôte : une charge (déjà décodée) arrive du serveur.
    @SuppressWarnings("unchecked")
    public static void recevoir(class_8710 charge) {
        PlayPayloadHandler<class_8710> r = (PlayPayloadHandler<class_8710>) RECEPTEURS.get(charge.method_56479().comp_2242());
        if (r != null) r.receive(charge, new Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
