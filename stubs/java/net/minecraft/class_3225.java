// Stand-in : ServerPlayerInteractionManager de Minecraft 1.21.1 (class_3225), juste ce que le mod appelle.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public final class class_3225 {
    private final class_3222 joueur;

    public class_3225(class_3222 joueur) {
        this.joueur = joueur;
    }

    // Casse comme le joueur : BEFORE, retrait, AFTER, usure de l'outil, puis ce que le bloc lâche.
    public boolean method_14266(class_2338 pos) {
        class_3218 monde = joueur.method_51469();
        class_2680 etat = monde.method_8320(pos);
        if (etat.method_26215()) return false;
        class_2586 be = monde.blocEntite(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(monde, joueur, pos, etat, be)) return false;
        monde.method_8652(pos, class_1937.air(), 3);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(monde, joueur, pos, etat, be);
        if (joueur.method_7337()) return true;
        class_1799 outil = joueur.method_6047();
        class_1799 copie = outil.method_7972();
        boolean recolte = joueur.method_7305(etat);
        if (!etat.method_26204().instantane) outil.abimer(1);
        if (recolte) {
            for (class_1799 p : class_2248.method_9609(etat, monde, pos, be, joueur, copie)) class_2248.method_9577(monde, pos, p);
        }
        return true;
    }

    // Hôte : un bloc de plus cassé par un outil de zone d'un autre mod : BEFORE, puis le monde
    // le casse avec ses objets ; AFTER ne passe pas.
    public boolean casseDeZone(class_2338 pos) {
        class_3218 monde = joueur.method_51469();
        class_2680 etat = monde.method_8320(pos);
        if (etat.method_26215() || !PlayerBlockBreakEvents.BEFORE.invoker()
                .beforeBlockBreak(monde, joueur, pos, etat, monde.blocEntite(pos))) return false;
        return monde.method_8651(pos, true, joueur);
    }

    // Hôte : clic gauche sur un bloc ; AttackBlockCallback d'abord, puis la casse s'il laisse passer.
    public boolean clicGauche(class_2338 pos, class_2350 face) {
        class_1269 r = AttackBlockCallback.EVENT.invoker().interact(joueur, joueur.method_51469(), class_1268.field_5808, pos, face);
        return r == class_1269.field_5811 && method_14266(pos);
    }

    // Hôte : clic droit sur un bloc avec la main principale ; UseBlockCallback d'abord, puis la pose
    // du bloc tenu (sur la case visée si elle est vide, sinon contre la face cliquée). Vrai si posé.
    public boolean clicDroit(class_3965 visee) {
        class_3218 monde = joueur.method_51469();
        if (UseBlockCallback.EVENT.invoker().interact(joueur, monde, class_1268.field_5808, visee) != class_1269.field_5811) {
            return false;
        }
        class_1799 pile = joueur.method_5998(class_1268.field_5808);
        if (pile.method_7960() || !(pile.method_7909() instanceof class_1747 objet)) return false;
        class_2338 cible = visee.method_17777();
        if (!monde.method_8320(cible).method_26215()) cible = cible.method_10093(visee.method_17780());
        class_2680 etat = objet.method_7711().method_9564();
        if (!monde.method_8320(cible).method_26215() || !etat.method_26184(monde, cible)) return false;
        // Des feuilles posées par un joueur ne tombent jamais.
        if (etat.method_28498(class_2397.field_11200)) etat = etat.avec(class_2397.field_11200, true);
        monde.method_8501(cible, etat);
        pile.method_57008(1, joueur);
        return true;
    }

    // Hôte : clic droit dans le vide avec l'objet tenu ; l'objet s'en sert (method_7836) et la pile
    // rendue prend la place de celle en main.
    public class_1269 utiliserObjet(class_1268 main) {
        class_1799 pile = joueur.method_5998(main);
        if (pile.method_7960()) return class_1269.field_5811;
        class_1271<class_1799> r = pile.method_7909().method_7836(joueur.method_51469(), joueur, main);
        joueur.method_5673(main == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, r.valeur());
        return r.resultat();
    }
}
