// Stand-in : DynamicRegistryManager de Minecraft 1.21.1 (class_5455), juste ce que le mod appelle.
package net.minecraft;

public final class class_5455 {
    // Hôte : un seul gestionnaire, sur les registres de class_7923.
    public static final class_5455 GESTIONNAIRE = new class_5455();

    private class_5455() {
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> cle) {
        for (class_2378<?> r : class_7923.TOUS) if (r.cle.equals(cle)) return (class_2378<E>) r;
        throw new IllegalStateException("Registre absent : " + cle);
    }
}
