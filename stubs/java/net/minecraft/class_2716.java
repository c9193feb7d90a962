// Stand-in : EntitiesDestroyS2CPacket de Minecraft 1.21.1 (class_2716), juste ce que le mod appelle.
package net.minecraft;

public class class_2716 {
    public final int[] ids;

    public class_2716(int... ids) {
        this.ids = ids;
    }
}
