// Stand-in : RegistryByteBuf de Minecraft 1.21.1 (class_9129), juste ce que le mod appelle.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Tampon d'octets : chaînes en UTF-8 précédées de leur longueur (4 octets).
public class class_9129 {
    private final ByteArrayOutputStream ecrits = new ByteArrayOutputStream();
    private int lus;

    public class_9129 method_10788(String texte, int max) {
        if (texte.length() > max)
            throw new IllegalArgumentException("Chaîne trop longue : " + texte.length() + " > " + max);
        byte[] octets = texte.getBytes(StandardCharsets.UTF_8);
        // The length prefix is a fixed 4-byte big-endian int, whereas the game writes it as a
        // VarInt.
        ecrits.writeBytes(ByteBuffer.allocate(4).putInt(octets.length).array());
        ecrits.writeBytes(octets);
        return this;
    }

    public String method_10800(int max) {
        ByteBuffer tout = ByteBuffer.wrap(ecrits.toByteArray());
        int n = tout.getInt(lus);
        if (n > max * 3) throw new IllegalStateException("Chaîne reçue trop longue : " + n + " octets > " + max * 3);
        String texte = new String(tout.array(), lus + 4, n, StandardCharsets.UTF_8);
        lus += 4 + n;
        if (texte.length() > max) throw new IllegalStateException("Chaîne reçue trop longue : " + texte.length() + " > " + max);
        return texte;
    }
}
