// Stand-in : PayloadTypeRegistry de Fabric API, juste ce que le mod appelle.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> VERS_CLIENT = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> VERS_SERVEUR = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return VERS_CLIENT;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return VERS_SERVEUR;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        codecs.put(id.comp_2242(), codec);
    }

    // Hôte : encode la charge avec son codec dans un tampon, puis la relit, comme de l'autre côté du réseau.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_8710 transmettre(PayloadTypeRegistry<class_9129> sens, class_8710 charge) {
        class_2960 id = charge.method_56479().comp_2242();
        class_9139 codec = sens.codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Type de charge non enregistré : " + id);
        class_9129 tampon = new class_9129();
        codec.encoder(tampon, charge);
        return (class_8710) codec.decoder(tampon);
    }
}
