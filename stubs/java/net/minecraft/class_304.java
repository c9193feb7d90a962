// Stand-in : KeyBinding de Minecraft 1.21.1 (class_304), juste ce que le mod appelle.
package net.minecraft;

public class class_304 {
    final int code; // code GLFW
    int appuis;     // appuis pas encore lus

    public class_304(String cleTraduction, class_3675.class_307 type, int code, String categorie) {
        this.code = code;
    }

    public boolean method_1436() {
        if (appuis == 0) return false;
        appuis--;
        return true;
    }
}
