// Stand-in : AffineTransformation de Minecraft 1.21.1 (class_4590), juste ce que le mod appelle.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record class_4590(Vector3f translation, Quaternionf rotationGauche, Vector3f echelle,
        Quaternionf rotationDroite) {
}
