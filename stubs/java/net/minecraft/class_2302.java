// Stand-in : CropBlock de Minecraft 1.21.1 (class_2302), juste ce que le mod appelle.
package net.minecraft;

public class class_2302 extends class_2248 {
    public class_2302(int ageMax) {
        ajouterAge(class_2769.age(ageMax));
    }

    public boolean method_9825(class_2680 etat) {
        return method_9829(etat) >= ageMax();
    }

    public int method_9829(class_2680 etat) {
        return etat.method_11654(age);
    }

    public class_2680 method_9828(int a) {
        return method_9564().avec(age, a);
    }
}
