// Stand-in : AnimalEntity de Minecraft 1.21.1 (class_1429), juste ce que le mod appelle.
package net.minecraft;

public class class_1429 extends class_1309 {
    // Hôte : âge (< 0 : petit ; > 0 : attente avant de se reproduire à nouveau), amour en ticks.
    public int age;
    public int amour;
    private class_3222 eleveur;

    public class_1429(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }

    public boolean method_6109() {
        return age < 0;
    }

    // L'objet de reproduction de ce type d'animal (donnée du type).
    public boolean method_6481(class_1799 pile) {
        if (pile.method_7960()) return false;
        return method_5864().nourriture.contains(class_7923.field_41178.method_10221(pile.method_7909()).toString());
    }

    @Override
    public int method_59923(class_3218 monde, class_1297 attaquant) {
        return method_6109() ? 0 : super.method_59923(monde, attaquant);
    }

    // Hôte : le joueur lui donne l'objet tenu ; un adulte prêt le mange et tombe amoureux.
    // Deux adultes amoureux du même type à moins de 8 blocs font un petit. Vrai si l'objet est mangé.
    public boolean nourrir(class_3222 joueur, class_1268 main) {
        class_1799 pile = joueur.method_5998(main);
        if (method_6109() || age > 0 || amour > 0 || !method_6481(pile)) return false;
        pile.method_57008(1, joueur);
        amour = 600;
        eleveur = joueur;
        for (class_1297 e : method_37908().entites()) {
            if (e != this && e instanceof class_1429 autre && autre.method_5864() == method_5864()
                    && !autre.method_31481() && autre.amour > 0 && !autre.method_6109() && proche(autre)) {
                accoupler(autre);
                break;
            }
        }
        return true;
    }

    private boolean proche(class_1297 e) {
        double dx = e.method_23317() - method_23317(), dy = e.method_23318() - method_23318(),
                dz = e.method_23321() - method_23321();
        return dx * dx + dy * dy + dz * dz <= 64;
    }

    private void accoupler(class_1429 autre) {
        class_1429 petit = (class_1429) method_5864().creer(method_37908());
        petit.age = -24000;
        petit.method_5814(method_23317(), method_23318(), method_23321());
        method_37908().ajouterEntite(petit);
        class_3222 joueur = eleveur != null ? eleveur : autre.eleveur;
        if (joueur != null) joueur.method_14248().incrementer(class_3468.field_15419, class_3468.field_15410, 1);
        age = autre.age = 6000;
        amour = autre.amour = 0;
        eleveur = autre.eleveur = null;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (age < 0) age++;
        else if (age > 0) age--;
        if (amour > 0 && --amour == 0) eleveur = null;
    }
}
