// Stand-in : un monstre de Minecraft 1.21.1 (une créature vivante hostile), pour la fabrique de class_1299.
package hote;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1937;

public class Monstre extends class_1309 implements class_1569 {
    public Monstre(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }
}
