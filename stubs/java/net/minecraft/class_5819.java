// Stand-in : Random de Minecraft 1.21.1 (class_5819), juste ce que le mod appelle.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
    private final Random hasard;

    private class_5819() {
        hasard = new Random();
    }

    public static class_5819 method_43047() {
        return new class_5819();
    }

    public double method_43058() {
        return hasard.nextDouble();
    }

    public int method_43048(int borne) {
        return hasard.nextInt(borne);
    }
}
