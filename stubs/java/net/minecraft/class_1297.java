// Stand-in : Entity de Minecraft 1.21.1 (class_1297), juste ce que le mod appelle.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static int prochainId = 1;

    private final class_1299<?> type;
    private final class_1937 monde;
    private final int id = prochainId++;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean retire;
    // Hôte : accroupi (touche de l'hôte).
    public boolean accroupi;
    public int field_6012;
    private final class_5819 aleatoire = class_5819.method_43047();
    private final class_2945 suivi = new class_2945();

    public class_1297(class_1299<?> type, class_1937 monde) {
        this.type = type;
        this.monde = monde;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return monde;
    }

    public int method_5628() {
        return id;
    }

    public MinecraftServer method_5682() {
        return monde.method_8503();
    }

    public class_5819 method_59922() {
        return aleatoire;
    }

    public class_2945 method_5841() {
        return suivi;
    }

    // ---- Position ----

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        double l = type.largeur / 2;
        return new class_238(x - l, y, z - l, x + l, y + type.hauteur, z + l);
    }

    // ---- État ----

    public boolean method_5715() {
        return accroupi;
    }

    // Dans l'eau : le bloc à sa position est de l'eau.
    public boolean method_5799() {
        class_2248 bloc = monde.method_8320(method_24515()).method_26204();
        class_2960 id = class_7923.field_41175.method_10221(bloc);
        return id != null && id.method_12832().equals("water");
    }

    public void method_5834(boolean brille) {
        suivi.mettre("brille", brille);
    }

    public boolean method_31481() {
        return retire;
    }

    // Hôte : l'entité quitte le monde.
    public void retirer() {
        retire = true;
    }

    // Lâche la pile au sol, à la position de l'entité.
    public class_1542 method_5775(class_1799 pile) {
        if (pile.method_7960()) return null;
        class_1542 e = new class_1542(monde, x, y, z, pile);
        monde.ajouterEntite(e);
        return e;
    }

    // Un tick (appelé par le monde, ou par le serveur pour les joueurs).
    public void method_5773() {
        field_6012++;
    }
}
