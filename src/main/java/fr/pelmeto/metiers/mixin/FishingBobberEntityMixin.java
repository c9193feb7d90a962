/*
 * Wraps the loot-table call inside the bobber's method_6957 and runs that call unchanged. It then
 * passes the bobber's method_6947 result and the rolled list to SourcesXp.butinPeche before
 * returning that same list.
 */
package fr.pelmeto.metiers.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import fr.pelmeto.metiers.SourcesXp;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.class_1536;
import net.minecraft.class_1799;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Le butin de pêche tiré de la table passe par SourcesXp avant d'être rendu. */
@Mixin(class_1536.class)
public abstract class FishingBobberEntityMixin {

    @WrapOperation(method = "method_6957(Lnet/minecraft/class_1799;)I", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lnet/minecraft/class_52;method_51878(Lnet/minecraft/class_8567;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;"))
    private ObjectArrayList<class_1799> metiers$butin(class_52 table, class_8567 parametres,
                                                     Operation<ObjectArrayList<class_1799>> original) {
        // The original roll always runs with the original table and parameters, so the loot is
        // produced exactly as it would be without this wrapper.
        ObjectArrayList<class_1799> butin = original.call(table, parametres);
        SourcesXp.butinPeche(((class_1536) (Object) this).method_6947(), butin);
        // The same list object is returned, so any in-place change SourcesXp makes to it is what
        // the bobber goes on to use.
        return butin;
    }
}
