// Stand-in : ButtonWidget de Minecraft 1.21.1 (class_4185), juste ce que le mod appelle.
package net.minecraft;

public class class_4185 {
    public boolean field_22763 = true; // actif
    public boolean field_22764 = true; // visible
    public final int x, y, largeur, hauteur;
    private class_2561 message;
    private class_7919 infobulle;
    private final class_4241 action;

    private class_4185(class_7840 b) {
        x = b.x;
        y = b.y;
        largeur = b.largeur;
        hauteur = b.hauteur;
        message = b.message;
        infobulle = b.infobulle;
        action = b.action;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) {
        return new class_7840(message, action);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_47400(class_7919 infobulle) {
        this.infobulle = infobulle;
    }

    // Hôte : le point est-il sur le bouton ?
    boolean sous(double px, double py) {
        return px >= x && py >= y && px < x + largeur && py < y + hauteur;
    }

    // Hôte : clic gauche sur le bouton.
    boolean cliquer(double px, double py) {
        if (!field_22763 || !field_22764 || !sous(px, py)) return false;
        // Unlike the game, no click sound is played before the action runs.
        action.method_25336(this);
        return true;
    }

    // Hôte : dessin (fond, libellé centré, infobulle au survol).
    void dessiner(class_332 g, class_327 police, int mx, int my) {
        if (!field_22764) return;
        boolean dessus = sous(mx, my);
        // Flat rectangles stand in for the game's button textures: dark grey when inactive,
        // blue-grey under the mouse, grey otherwise.
        g.method_25294(x, y, x + largeur, y + hauteur, !field_22763 ? 0xFF2A2A2A : dessus ? 0xFF7080B0 : 0xFF505050);
        g.method_27534(police, message, x + largeur / 2, y + (hauteur - 8) / 2, field_22763 ? 0xFFFFFF : 0x808080);
        if (dessus && infobulle != null) g.method_51447(police, police.method_1728(infobulle.texte, 170), mx, my);
    }

    public interface class_4241 {
        void method_25336(class_4185 bouton);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x, y, largeur = 150, hauteur = 20;
        private class_7919 infobulle;

        class_7840(class_2561 message, class_4241 action) {
            this.message = message;
            this.action = action;
        }

        public class_7840 method_46434(int x, int y, int largeur, int hauteur) {
            this.x = x;
            this.y = y;
            this.largeur = largeur;
            this.hauteur = hauteur;
            return this;
        }

        public class_7840 method_46436(class_7919 infobulle) {
            this.infobulle = infobulle;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
