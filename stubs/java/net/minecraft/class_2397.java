// Stand-in : LeavesBlock de Minecraft 1.21.1 (class_2397), juste ce que le mod appelle.
package net.minecraft;

public class class_2397 extends class_2248 {
    public static final class_2769<Boolean> field_11200 = class_2769.booleen("persistent");

    public class_2397() {
        ajouterPropriete(field_11200);
    }
}
