package dev.velverix.client.mixin;

import dev.velverix.client.VelveRixClient;
import dev.velverix.client.render.CosmeticRenderData;
import dev.velverix.client.render.NativeCosmeticLayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Installs the cosmetic layer on every avatar renderer and copies each player's equipped cosmetics
 * into the render state.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
abstract class AvatarRendererMixin {
    /**
     * Runs at the end of the constructor so the renderer is fully built before it is passed to the
     * layer as its parent.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void velverix$installLayer(class_5617.class_5618 context, boolean slim, CallbackInfo callback) {
        class_1007<?> renderer = (class_1007<?>) (Object) this;
        ((LivingEntityRendererAccessor) this).velverix$addLayer(new NativeCosmeticLayer(renderer));
    }

    /**
     * Runs after the vanilla state extraction, so the cosmetic data is attached to a state that is
     * already filled in.
     */
    @Inject(method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
    private void velverix$extract(class_11890 entity, class_10055 state, float tickDelta, CallbackInfo callback) {
        CosmeticRenderData data = CosmeticRenderData.create(entity, VelveRixClient.profile(entity.method_5667()));
        ((FabricRenderState) state).setData(NativeCosmeticLayer.DATA, data.isEmpty() ? null : data);
    }
}
