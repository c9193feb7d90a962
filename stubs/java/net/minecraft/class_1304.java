// Stand-in : EquipmentSlot de Minecraft 1.21.1 (class_1304), juste ce que le mod appelle.
package net.minecraft;

public enum class_1304 {
    field_6173, // main
    field_6171, // seconde main
    field_6166, // pieds
    field_6172, // jambes
    field_6174, // torse
    field_6169; // tête

    // Hôte : rang dans la liste d'armure de l'inventaire (pieds 0 .. tête 3), -1 pour les mains.
    public int rangArmure() {
        return ordinal() - 2;
    }
}
