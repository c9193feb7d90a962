// Stand-in : ArmorStandEntity de Minecraft 1.21.1 (class_1531), juste ce que le mod appelle.
package net.minecraft;

public class class_1531 extends class_1309 {
    public class_1531(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }
}
