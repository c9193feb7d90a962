package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.Hooks;
import fr.pelmeto.metiers.SourcesXp;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Points d'accroche sur la prise d'un slot :
 * <ul>
 *   <li>{@code method_7674} : la PRISE est bloquée si {@link Hooks#refuserPrise} ne l'autorise pas.</li>
 *   <li>{@code method_7667} : chaque prise est transmise à {@link SourcesXp#priseSlot}.</li>
 * </ul>
 */
@Mixin(class_1735.class)
public abstract class SlotMixin {

    @Inject(method = "method_7674(Lnet/minecraft/class_1657;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void metiers$peutPrendre(class_1657 joueur, CallbackInfoReturnable<Boolean> ci) {
        // Names are already in intermediary form, so remap = false stops Mixin looking them up in
        // a mapping table.
        if (Hooks.refuserPrise((class_1735) (Object) this, joueur)) {
            // Setting the return value cancels the original method and reports the take as
            // refused.
            ci.setReturnValue(false);
        }
    }

    @Inject(method = "method_7667(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V", at = @At("HEAD"),
            remap = false)
    private void metiers$prise(class_1657 joueur, class_1799 pile, CallbackInfo ci) {
        // Runs at HEAD, before the original take logic.
        SourcesXp.priseSlot((class_1735) (Object) this, joueur, pile);
    }
}
