// Stand-in : ServerPlayerEntity de Minecraft 1.21.1 (class_3222), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    // Hôte : ce que le joueur a vu (chat, barre, titres, boss...), et qui l'écoute (null : personne).
    public final List<String> journal = new ArrayList<>();
    public static Consumer<String> ecouteur;

    public class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225(this);
    private final class_3442 stats;

    public class_3222(MinecraftServer serveur, class_3218 monde, GameProfile profil) {
        super(monde, profil);
        stats = serveur.method_3760().statistiques.computeIfAbsent(profil.getId(), u -> new class_3442());
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_3442 method_14248() {
        return stats;
    }

    @Override
    public void method_7353(class_2561 texte, boolean overlay) {
        noter((overlay ? "[barre] " : "[chat] ") + texte.getString());
    }

    // Hôte : une ligne vue par le joueur.
    public void noter(String ligne) {
        journal.add(ligne);
        if (ecouteur != null) ecouteur.accept(method_7334().getName() + " " + ligne);
    }

    // Hôte : le joueur frappe la cible avec l'arme tenue.
    public void frapper(class_1309 cible) {
        double arme = hote.Entites.degats(method_6047());
        float degats = (float) method_5996(class_5134.field_23721).valeur(arme);
        cible.blesser(new class_1282(this, this), degats);
    }

    // Hôte : clic droit sur une entité ; UseEntityCallback d'abord (autre que PASS : arrêt), puis
    // l'interaction du jeu (nourrir un animal). Vrai si l'interaction du jeu a eu lieu.
    public boolean utiliserEntite(class_1297 entite, class_1268 main) {
        class_1269 r = UseEntityCallback.EVENT.invoker().interact(this, method_37908(), main, entite, new class_3966());
        if (r != class_1269.field_5811) return false;
        return entite instanceof class_1429 animal && animal.nourrir(this, main);
    }

    // Hôte : lance la ligne et remonte aussitôt une prise ; rend l'usure de la canne.
    public int pecher() {
        class_1536 flotteur = new class_1536(this, method_37908());
        method_37908().ajouterEntite(flotteur);
        return flotteur.method_6957(method_6047());
    }
}
