/*
 * Exposes the stand's private brewing time field, field_11878, as a getter and setter that other
 * code can call on the cast block entity.
 */
package fr.pelmeto.metiers.mixin;

import net.minecraft.class_2589;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lecture/écriture du temps de brassage privé du support. */
@Mixin(class_2589.class)
public interface BrewingStandAccessor {
    @Accessor(value = "field_11878", remap = false)
    int getMetiersBrewTime();

    @Accessor(value = "field_11878", remap = false)
    void setMetiersBrewTime(int value);
}
