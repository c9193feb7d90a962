// Stand-in : StatusEffectInstance de Minecraft 1.21.1 (class_1293), juste ce que le mod appelle.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duree; // -1 = infini
    private final int amplificateur;
    private final boolean ambiant, particules, icone;

    public class_1293(class_6880<class_1291> type, int duree, int amplificateur, boolean ambiant,
            boolean particules, boolean icone) {
        this.type = type;
        this.duree = duree;
        this.amplificateur = amplificateur;
        this.ambiant = ambiant;
        this.particules = particules;
        this.icone = icone;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int method_5584() {
        return duree;
    }

    public int method_5578() {
        return amplificateur;
    }

    public boolean method_5591() {
        return ambiant;
    }

    public boolean method_5581() {
        return particules;
    }

    public boolean method_5592() {
        return icone;
    }

    public boolean method_48559() {
        return duree == -1;
    }

    // Hôte : un tick ; rend false quand l'effet est fini.
    public boolean tick() {
        // The countdown is the whole tick: the effect never acts on its entity, unlike Minecraft,
        // where effects such as poison act while they run.
        if (duree == -1) return true;
        return --duree > 0;
    }
}
