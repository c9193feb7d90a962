/*
 * Calls TalentsEffets.fonderie with the player and the removed item at the start of the output
 * slot's take-out handler.
 */
package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.TalentsEffets;

import net.minecraft.class_1657;
import net.minecraft.class_1719;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Effets de fonderie sur les objets retirés de la sortie du four. */
@Mixin(class_1719.class)
public abstract class FurnaceOutputSlotMixin {

    @Inject(method = "method_7667(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V", at = @At("HEAD"), remap = false)
    private void metiers$fonderie(class_1657 joueur, class_1799 objet, CallbackInfo ci) {
        // Runs at HEAD, so it sees the item as passed in, before the slot does its own processing.
        TalentsEffets.fonderie(joueur, objet);
    }
}
