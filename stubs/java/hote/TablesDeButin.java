// Stand-in : le gestionnaire des tables de butin de Minecraft 1.21.1 (ce que rend MinecraftServer.method_58576()).
package hote;

import net.minecraft.class_52;
import net.minecraft.class_5321;

import java.util.HashMap;
import java.util.Map;

// Tables lues dans hote/objets.txt par hote.Objets, rangées par identifiant.
public class TablesDeButin {
    static final Map<String, class_52> TABLES = new HashMap<>();

    public static class_52 table(String id) {
        return TABLES.getOrDefault(id, class_52.VIDE);
    }

    public class_52 method_58295(class_5321<class_52> cle) {
        return table(cle.method_29177().toString());
    }
}
