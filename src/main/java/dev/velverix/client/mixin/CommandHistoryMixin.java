package dev.velverix.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_8657.class)
abstract class CommandHistoryMixin {
    // Keeps "native" commands out of the history; "native api" commands are still recorded.
    @Inject(method = "method_52697", at = @At("HEAD"), cancellable = true)
    private void velverix$hidePasswords(String command, CallbackInfo callback) {
        // A leading slash is optional, so "/native x" and "native x" are filtered alike.
        String normalized = command.startsWith("/") ? command.substring(1) : command;
        // The trailing spaces matter: "native" alone or "nativefoo" is still recorded.
        if (normalized.startsWith("native ") && !normalized.startsWith("native api ")) {
            callback.cancel();
        }
    }
}
