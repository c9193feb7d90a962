// Stand-in : BlockItem de Minecraft 1.21.1 (class_1747), juste ce que le mod appelle.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 bloc;

    public class_1747(class_2248 bloc, class_1792.class_1793 reglages) {
        super(reglages);
        this.bloc = bloc;
    }

    public class_2248 method_7711() {
        return bloc;
    }
}
