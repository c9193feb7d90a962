/*
 * Wraps the enchanting button handler with two injections. At HEAD, Hooks.refuserEnchantement can
 * veto the click. At RETURN, Hooks.apresEnchantement runs only when the handler reports success.
 */
package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.Hooks;

import net.minecraft.class_1657;
import net.minecraft.class_1718;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Table d'enchantement : refus éventuel avant le clic, puis suivi après un enchantement réussi. */
@Mixin(class_1718.class)
public abstract class EnchantmentScreenHandlerMixin {

    @Inject(method = "method_7604(Lnet/minecraft/class_1657;I)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void metiers$avant(class_1657 joueur, int numero, CallbackInfoReturnable<Boolean> cir) {
        if (Hooks.refuserEnchantement(joueur, numero)) {
            // Setting a return value cancels the method before the original code runs, so the
            // caller sees false as a rejected click.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_7604(Lnet/minecraft/class_1657;I)Z", at = @At("RETURN"), remap = false)
    private void metiers$apres(class_1657 joueur, int numero, CallbackInfoReturnable<Boolean> cir) {
        // Checks the returned flag, so a failed enchantment gets no follow-up from Hooks.
        if (cir.getReturnValueZ()) {
            Hooks.apresEnchantement(joueur, numero);
        }
    }
}
