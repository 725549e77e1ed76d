package dev.velverix.client.mixin;

import dev.velverix.client.VelveRixClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
abstract class NativePlayerCullingMixin {
    // Players wearing cosmetics are never frustum-culled, so cosmetics outside their bounding box stay visible.
    @Inject(method = "method_3933", at = @At("HEAD"), cancellable = true)
    private void velverix$keepEquippedPlayersVisible(
        class_1297 entity,
        class_4604 frustum,
        double cameraX,
        double cameraY,
        double cameraZ,
        CallbackInfoReturnable<Boolean> callback
    ) {
        // Only avatar renderers and avatar entities qualify, and only when the equipment map is
        // non-empty; everyone else falls through to the normal culling test.
        if ((Object) this instanceof class_1007 && entity instanceof class_11890 avatar
            && !VelveRixClient.profile(avatar.method_5667()).equipment().isEmpty()) {
            // Setting the return value cancels the vanilla frustum check entirely.
            callback.setReturnValue(true);
        }
    }
}
