// Stand-in : BlockEntity de Minecraft 1.21.1 (class_2586), juste ce que le mod appelle.
package net.minecraft;

public abstract class class_2586 {
    protected final class_1937 monde;
    private final class_2338 pos;
    boolean retire;

    protected class_2586(class_1937 monde, class_2338 pos) {
        this.monde = monde;
        this.pos = pos;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public boolean method_11015() {
        return retire;
    }
}
