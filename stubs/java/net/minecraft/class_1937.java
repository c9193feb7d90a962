// Stand-in : World de Minecraft 1.21.1 (class_1937), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = dimension("overworld");

    private final MinecraftServer serveur;
    private final class_5321<class_1937> dimension;
    private final class_2874 type;
    // Hôte : un seul monde, l'overworld : ciel, temps qui passe, un biome où il pleut.
    private final class_6880<class_1959> biome = new class_6880<>(new class_1959(true), null);
    final Map<Long, class_2680> blocs = new HashMap<>();
    private int hautMax = Integer.MIN_VALUE;
    final Map<Long, class_2818> troncons = new HashMap<>();
    final List<class_1297> entites = new ArrayList<>();
    long heure;
    private boolean pluie;
    private final class_1928 regles = new class_1928();
    private final class_1863 recettes = new class_1863();
    public final class_5819 field_9229 = class_5819.method_43047();

    protected class_1937(MinecraftServer serveur, class_5321<class_1937> dimension) {
        this.serveur = serveur;
        this.dimension = dimension;
        this.type = new class_2874(true, false);
    }

    private static class_5321<class_1937> dimension(String chemin) {
        return class_5321.method_29179(class_7924.DIMENSIONS, class_2960.method_60655("minecraft", chemin));
    }

    static class_2680 air() {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "air")).method_9564();
    }

    /**
     * Fixed at false, so every world here acts as the server side, unlike a vanilla client world,
     * which answers true.
     */
    public boolean method_8608() {
        return false;
    }

    public MinecraftServer method_8503() {
        return serveur;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public class_2874 method_8597() {
        return type;
    }

    public class_5455 method_30349() {
        return class_5455.GESTIONNAIRE;
    }

    public class_1863 method_8433() {
        return recettes;
    }

    public class_1928 method_8450() {
        return regles;
    }

    public long method_8532() {
        return heure;
    }

    public boolean method_8419() {
        return pluie;
    }

    /**
     * The position is ignored and every position gets the same rainy biome, unlike vanilla, which
     * looks up the biome at that position.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    // Hôte : heure du jour et pluie.
    public void definirHeure(long h) {
        heure = h;
    }

    public void definirPluie(boolean p) {
        pluie = p;
    }

    // ---- Blocs ----

    public class_2680 method_8320(class_2338 pos) {
        class_2680 etat = blocs.get(pos.method_10063());
        return etat != null ? etat : air();
    }

    /**
     * The flags are ignored and no neighbour updates or block callbacks run, whereas vanilla
     * triggers them, some depending on these flags.
     */
    public boolean method_8652(class_2338 pos, class_2680 etat, int drapeaux) {
        class_2680 ancien = method_8320(pos);
        if (ancien == etat) return false;
        pos = pos.method_10062();
        if (etat.method_26215()) {
            blocs.remove(pos.method_10063());
        } else {
            blocs.put(pos.method_10063(), etat);
            hautMax = Math.max(hautMax, pos.method_10264());
        }
        if (ancien.method_26204() != etat.method_26204()) {
            Map<class_2338, class_2586> be = troncon(pos).method_12214();
            class_2586 vieux = be.remove(pos);
            if (vieux != null) vieux.retire = true;
            // Only a block flagged alambic gets a block entity here; vanilla creates one for any
            // block that provides one.
            if (etat.method_26204().alambic) be.put(pos, new class_2589(this, pos));
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 etat) {
        return method_8652(pos, etat, 3);
    }

    public boolean method_8651(class_2338 pos, boolean lacher, class_1297 casseur) {
        class_2680 etat = method_8320(pos);
        if (etat.method_26215()) return false;
        class_2586 be = blocEntite(pos);
        method_8652(pos, air(), 3);
        if (lacher) {
            for (class_1799 p : class_2248.method_9609(etat, (class_3218) this, pos, be, casseur, class_1799.field_8037)) {
                class_2248.method_9577(this, pos, p);
            }
        }
        return true;
    }

    // Hôte : l'entité de bloc à cette position, ou null.
    public class_2586 blocEntite(class_2338 pos) {
        return troncon(pos).method_12214().get(pos);
    }

    class_2818 troncon(int cx, int cz) {
        return troncons.computeIfAbsent(((long) cx << 32) | (cz & 0xFFFFFFFFL), k -> new class_2818());
    }

    private class_2818 troncon(class_2338 pos) {
        return troncon(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    // Lumière du ciel : 15 sans bloc au-dessus (position comprise), sinon 0 ; aucune lumière de bloc.
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type != class_1944.field_9284 || !this.type.comp_642()) return 0;
        for (int y = pos.method_10264(); y <= hautMax; y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) return 0;
        }
        return 15;
    }

    // ---- Entités ----

    // Hôte : ajoute une entité au monde.
    public void ajouterEntite(class_1297 e) {
        entites.add(e);
    }

    // Hôte : les entités présentes (retirées comprises jusqu'au tick suivant).
    public List<class_1297> entites() {
        return entites;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> classe, class_238 boite, Predicate<? super T> filtre) {
        List<T> liste = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entites)) {
            if (classe.isInstance(e) && !e.method_31481() && e.method_5829().croise(boite) && filtre.test(classe.cast(e))) {
                liste.add(classe.cast(e));
            }
        }
        return liste;
    }

    // ---- Effets (sans effet) ----

    public void method_8396(class_1657 sauf, class_2338 pos, class_3417 son, class_3419 categorie, float volume, float hauteur) {
    }
}
