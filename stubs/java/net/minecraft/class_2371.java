// Stand-in : DefaultedList de Minecraft 1.21.1 (class_2371), juste ce que le mod appelle.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Liste de taille fixe ; vider remet la valeur par défaut.
public final class class_2371<E> extends AbstractList<E> {
    private final List<E> elements;
    private final E defaut;

    private class_2371(List<E> elements, E defaut) {
        this.elements = elements;
        this.defaut = defaut;
    }

    public static <E> class_2371<E> method_10213(int taille, E defaut) {
        return new class_2371<>(new ArrayList<>(Collections.nCopies(taille, defaut)), defaut);
    }

    @Override
    public E get(int i) {
        return elements.get(i);
    }

    @Override
    public E set(int i, E e) {
        return elements.set(i, e);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void clear() {
        Collections.fill(elements, defaut);
    }
}
