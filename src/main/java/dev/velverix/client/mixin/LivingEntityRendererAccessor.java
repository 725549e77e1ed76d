package dev.velverix.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3887;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {
    /**
     * Exposes the protected add-layer method so layers can be appended from outside the renderer.
     */
    @Invoker("method_4046")
    boolean velverix$addLayer(class_3887<?, ?> layer);
}
