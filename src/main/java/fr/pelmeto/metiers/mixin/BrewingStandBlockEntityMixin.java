/*
 * At the end of each call to the stand's static tick method, forwards the world, the position and
 * the item list to Hooks.apresBrassage.
 */
package fr.pelmeto.metiers.mixin;

import fr.pelmeto.metiers.Hooks;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2589;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Après chaque tick serveur d'un support d'alchimie, transmet son contenu aux Hooks. */
@Mixin(class_2589.class)
public abstract class BrewingStandBlockEntityMixin {

    @Inject(method = "method_11029(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2371;)V", at = @At("RETURN"), remap = false)
    private static void metiers$apresBrassage(class_1937 level, class_2338 pos,
                                              class_2371<class_1799> items,
                                              CallbackInfo ci) {
        // The hook is injected at RETURN, so Hooks sees the items after this tick's own brewing
        // step has run. The injector is static because its target method is static.
        Hooks.apresBrassage(level, pos, items);
    }
}
