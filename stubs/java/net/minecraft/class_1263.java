// Stand-in : Inventory de Minecraft 1.21.1 (class_1263), juste ce que l'hôte et le mod demandent.
package net.minecraft;

// Tout ce qui porte des cases (alambic class_2589, inventaires des écrans) : lecture, écriture.
public interface class_1263 {
    class_1799 method_5438(int indice);

    void method_5447(int indice, class_1799 pile);
}
