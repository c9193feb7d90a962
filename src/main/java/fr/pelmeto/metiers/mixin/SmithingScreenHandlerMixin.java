/*
 * Adds a veto and a follow-up to the smithing handler. At HEAD of the can-take check,
 * Hooks.refuserForge may force false. At RETURN of the take-out handler, Hooks.apresForge is told
 * about the player.
 */
package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.Hooks;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_4862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Table de forgeron : refus éventuel de la prise du résultat, puis suivi après la forge. */
@Mixin(class_4862.class)
public abstract class SmithingScreenHandlerMixin {

    @Inject(method = "method_24927(Lnet/minecraft/class_1657;Z)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void metiers$peutForger(class_1657 joueur, boolean present, CallbackInfoReturnable<Boolean> cir) {
        if (Hooks.refuserForge((class_1703) (Object) this, joueur)) {
            // Forcing false ends the check early, so the result cannot be taken while Hooks
            // refuses it.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_24923(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V", at = @At("RETURN"), remap = false)
    private void metiers$apresForge(class_1657 joueur, class_1799 retire, CallbackInfo ci) {
        // Runs after the take-out handler completes, so Hooks acts once the result has been taken.
        Hooks.apresForge(joueur);
    }
}
