// Stand-in : PlayerManager de Minecraft 1.21.1 (class_3324), juste ce que le mod appelle.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> joueurs = new ArrayList<>();
    // Hôte : les statistiques de chaque joueur, gardées d'une connexion à l'autre.
    final Map<UUID, class_3442> statistiques = new HashMap<>();
    // Hôte : les effets de chaque joueur au départ, rendus à sa connexion (hors ligne, ils ne s'écoulent pas).
    public final Map<UUID, List<class_1293>> effets = new HashMap<>();

    public List<class_3222> method_14571() {
        return joueurs;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 j : joueurs) if (j.method_5667().equals(uuid)) return j;
        return null;
    }

    public int method_14574() {
        return joueurs.size();
    }

    // Message à tous les joueurs.
    public void method_43514(class_2561 texte, boolean overlay) {
        for (class_3222 j : new ArrayList<>(joueurs)) j.method_7353(texte, overlay);
    }
}
