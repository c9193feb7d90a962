/*
 * Records what the anvil computed and hands it to Hooks when the result is taken out. The
 * recalculation hook stores two values on the handler instance, and the take-out hook only reads
 * them. The take-out call therefore passes whatever the most recent recalculation left.
 */
package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.Hooks;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Xp des enclumes : les niveaux d'enchantement et les dégâts du résultat sont relevés en fin de
 *  recalcul, puis transmis au moment de la prise du résultat. */
@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {

	@Unique
	private int metiers$niveauxResultat = 0;
	/**
	 * Holds -1 when there is no damage value, meaning the result is empty or cannot take damage.
	 * Otherwise it holds the result's current damage.
	 */
	@Unique
	private int metiers$degatsResultat = -1;

	@Inject(method = "method_24928()V", at = @At("RETURN"), remap = false)
	private void metiers$apresCalcul(CallbackInfo ci) {
		// Slot 2 is read at RETURN, so the stored values match the result that was just computed.
		class_1799 resultat = ((class_1703) (Object) this).method_7611(2).method_7677();
		metiers$niveauxResultat = Hooks.niveauxEnchantements(resultat);
		metiers$degatsResultat = (resultat.method_7960() || !resultat.method_7963())
				? -1 : resultat.method_7919();
	}

	@Inject(method = "method_24923(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V", at = @At("HEAD"), remap = false)
	private void metiers$enclume(class_1657 joueur, class_1799 retire, CallbackInfo ci) {
		Hooks.enclume((class_1703) (Object) this, joueur,
				metiers$niveauxResultat, metiers$degatsResultat);
	}
}
