// Stand-in : PacketCodec de Minecraft 1.21.1 (class_9139), juste ce que le mod appelle.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_9139<B, V> {

    V decoder(B tampon);

    void encoder(B tampon, V valeur);

    static <B, V> class_9139<B, V> method_56438(BiConsumer<V, B> encodeur, Function<B, V> decodeur) {
        return new class_9139<>() {
            public V decoder(B tampon) {
                return decodeur.apply(tampon);
            }

            public void encoder(B tampon, V valeur) {
                encodeur.accept(valeur, tampon);
            }
        };
    }
}
