// Stand-in : CocoaBlock de Minecraft 1.21.1 (class_2282), juste ce que le mod appelle.
package net.minecraft;

public class class_2282 extends class_2248 {
    public static final class_2769<Integer> field_10779 = class_2769.age(2);

    public class_2282() {
        ajouterAge(field_10779);
    }
}
