// Stand-in : PlayerEntity de Minecraft 1.21.1 (class_1657), juste ce que le mod appelle.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profil;
    private final class_1661 inventaire = new class_1661(this);
    public int field_7520;
    public class_1703 field_7512;
    public final class_1703 field_7498;
    // Hôte : mode de jeu et niveau de permission.
    public boolean creatif, spectateur;
    public int niveauPermission;

    protected class_1657(class_1937 monde, GameProfile profil) {
        super(class_1299.obtenir("minecraft:player"), monde);
        this.profil = profil;
        this.uuid = profil.getId();
        field_7498 = new class_1703(this); // l'écran de l'inventaire, ouvert par défaut
    }

    public GameProfile method_7334() {
        return profil;
    }

    public class_1661 method_31548() {
        return inventaire;
    }

    public boolean method_7337() {
        return creatif;
    }

    public boolean method_7325() {
        return spectateur;
    }

    public boolean method_5687(int niveau) {
        return niveauPermission >= niveau;
    }

    // Message au joueur (overlay : barre d'action).
    public void method_7353(class_2561 texte, boolean overlay) {
    }

    // ---- Mains et armure, dans l'inventaire ----

    @Override
    public class_1799 method_6118(class_1304 emplacement) {
        return switch (emplacement) {
            case field_6173 -> inventaire.field_7547.get(inventaire.field_7545);
            case field_6171 -> inventaire.field_7544.get(0);
            default -> inventaire.field_7548.get(emplacement.rangArmure());
        };
    }

    @Override
    public void method_5673(class_1304 emplacement, class_1799 pile) {
        switch (emplacement) {
            case field_6173 -> inventaire.field_7547.set(inventaire.field_7545, pile);
            case field_6171 -> inventaire.field_7544.set(0, pile);
            default -> inventaire.field_7548.set(emplacement.rangArmure(), pile);
        }
    }

    // ---- Objets et XP ----

    public boolean method_7270(class_1799 pile) {
        return inventaire.method_7394(pile);
    }

    public class_1542 method_7328(class_1799 pile, boolean auHasard) {
        // auHasard is ignored and the stack lands at the player's position, whereas Minecraft
        // throws it with a velocity that is scattered when the flag is set.
        return method_5775(pile);
    }

    public float method_7292() {
        return (float) method_5996(class_5134.field_23726).valeur();
    }

    public void method_7316(int niveaux) {
        field_7520 = Math.max(0, field_7520 + niveaux);
    }

    // Peut récolter le bloc : sans exigence d'outil, ou avec une pioche du niveau demandé.
    public boolean method_7305(class_2680 etat) {
        int exige = hote.Entites.niveauExige(etat.method_26204());
        if (exige < 0) return true;
        class_1799 outil = method_6047();
        return outil.method_31573(class_3489.field_42614) && hote.Entites.niveauOutil(outil) >= exige;
    }
}
