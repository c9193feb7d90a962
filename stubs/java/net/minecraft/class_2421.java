// Stand-in : NetherWartBlock de Minecraft 1.21.1 (class_2421), juste ce que le mod appelle.
package net.minecraft;

public class class_2421 extends class_2248 {
    public static final class_2769<Integer> field_11306 = class_2769.age(3);

    public class_2421() {
        ajouterAge(field_11306);
    }
}
