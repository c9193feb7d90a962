// Stand-in : MinecraftClient de Minecraft 1.21.1 (class_310), juste ce que le mod appelle.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private static final int ECHAP = 256; // code GLFW de la touche Échap

    public class_1657 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();

    // Hôte : taille de la fenêtre en pixels mis à l'échelle (1920 x 1080 à l'échelle 4).
    public int largeur = 480, hauteur = 270;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 ecran) {
        field_1755 = ecran;
        if (ecran == null) return;
        ecran.initialiser(this, largeur, hauteur);
        if (field_1724 instanceof class_3222 joueur) joueur.noter("[ecran] " + ecran.titre.getString());
    }

    // Hôte : appui sur une touche (code GLFW). Écran ouvert : la touche va à l'écran (Échap le ferme).
    public void appuyer(int code) {
        if (field_1755 != null) {
            if (code == ECHAP) method_1507(null);
            return;
        }
        for (class_304 touche : KeyBindingHelper.touches) {
            if (touche.code == code) touche.appuis++;
        }
    }

    // Hôte : un tick du client (l'écran d'abord, puis la fin de tick).
    public void tic() {
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Hôte : une image, souris en (mx, my) ; le HUD d'abord, l'écran par-dessus.
    public class_332 image(int mx, int my) {
        class_332 g = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(g, null);
        if (field_1755 != null) field_1755.method_25394(g, mx, my, 0f);
        return g;
    }

    // Hôte : clic souris (0 = gauche).
    public boolean cliquer(double x, double y, int bouton) {
        return field_1755 != null && field_1755.method_25402(x, y, bouton);
    }

    // Hôte : molette (positif = vers le haut).
    public boolean defiler(double x, double y, double quantite) {
        return field_1755 != null && field_1755.method_25401(x, y, 0, quantite);
    }
}
