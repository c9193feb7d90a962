// Stand-in : l'hôte (le jeu autour du mod) : un serveur sur un dossier de monde, des joueurs, des ticks.
package hote;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

// Le mod doit déjà être initialisé (le chargeur s'en charge).
public final class Hote {
    public static MinecraftServer serveur;

    private Hote() {
    }

    // Crée le serveur (les commandes s'enregistrent), pose un sol de pierre sous le point
    // d'apparition (0, 64, 0), puis SERVER_STARTED.
    public static MinecraftServer demarrer(Path dossierMonde) {
        serveur = new MinecraftServer(dossierMonde);
        class_3218 monde = serveur.method_30002();
        class_2680 pierre = class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "stone")).method_9564();
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                class_2338 pos = new class_2338(x, 63, z);
                if (monde.method_8320(pos).method_26215()) monde.method_8501(pos, pierre);
            }
        serveur.demarrer();
        return serveur;
    }

    // Connecte un joueur au point d'apparition, avec ses effets du départ ; avecClient : il joue avec le client du mod.
    public static class_3222 connecter(String nom, boolean avecClient, int niveauOp) {
        UUID uuid = UUID.nameUUIDFromBytes(nom.getBytes(StandardCharsets.UTF_8));
        class_3222 joueur = new class_3222(serveur, serveur.method_30002(), new GameProfile(uuid, nom));
        joueur.method_5814(0.5, 64, 0.5);
        joueur.niveauPermission = niveauOp;
        joueur.field_13987 = new class_3244(joueur, avecClient);
        serveur.method_3760().effets.getOrDefault(uuid, List.of()).forEach(joueur::method_6092);
        serveur.method_3760().method_14571().add(joueur);
        if (avecClient) class_310.method_1551().field_1724 = joueur;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joueur.field_13987, null, serveur);
        return joueur;
    }

    public static void deconnecter(class_3222 joueur) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(joueur.field_13987, serveur);
        serveur.method_3760().effets.put(joueur.method_5667(), new ArrayList<>(joueur.method_6026()));
        serveur.method_3760().method_14571().remove(joueur);
        if (class_310.method_1551().field_1724 == joueur) class_310.method_1551().field_1724 = null;
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) serveur.tick();
    }

    public static void arreter() {
        serveur.arreter();
    }
}
