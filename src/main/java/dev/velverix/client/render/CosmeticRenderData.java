package dev.velverix.client.render;

import dev.velverix.client.EquipmentProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10444;
import net.minecraft.class_11890;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_811;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

/**
 * Pre-resolved item render states for the four cosmetic slots; any slot may be null when nothing
 * is equipped there.
 */
@Environment(EnvType.CLIENT)
public record CosmeticRenderData(
    class_10444 hat,
    class_10444 back,
    class_10444 offhand,
    class_10444 balloon
) {
    /**
     * Hat uses one display context, while back and balloon share another; offhand has its own.
     */
    public static CosmeticRenderData create(class_11890 entity, EquipmentProfile profile) {
        return new CosmeticRenderData(
            prepare(entity, profile.equipment().get("hat"), class_811.field_4316),
            prepare(entity, profile.equipment().get("back"), class_811.field_4315),
            prepare(entity, profile.equipment().get("offhand"), class_811.field_4323),
            prepare(entity, profile.equipment().get("balloon"), class_811.field_4315)
        );
    }

    public boolean isEmpty() {
        return this.hat == null && this.back == null && this.offhand == null && this.balloon == null;
    }

    /**
     * Returns null for an empty slot; otherwise builds an item stack carrying the model id and
     * resolves it into a render state.
     */
    private static class_10444 prepare(class_11890 entity, EquipmentProfile.EquippedCosmetic equipped, class_811 context) {
        if (equipped == null) {
            return null;
        }

        String modelId = equipped.modelId();
        // Null or white (in any letter case) means undyed, so no dye component is added.
        boolean dyed = equipped.color() != null && !equipped.color().equalsIgnoreCase("#ffffff");
        class_1799 stack = new class_1799(class_1802.field_8407);
        stack.method_57379(class_9334.field_54199, class_2960.method_60654(modelId));
        if (dyed) {
            stack.method_57379(class_9334.field_49644, new class_9282(parseColor(equipped.color())));
        }

        class_10444 state = new class_10444();
        class_310.method_1551().method_65386().method_65597(state, stack, context, entity);
        return state;
    }

    private static int parseColor(String color) {
        try {
            // The mask keeps only RGB, e.g. "#ff8800" gives 0xFF8800; a longer value such as
            // "#80ff8800" loses its top byte.
            return Integer.parseUnsignedInt(color.replace("#", ""), 16) & 0x00FFFFFF;
        } catch (NumberFormatException ignored) {
            // Unparseable colors fall back to white instead of failing the render.
            return 0xFFFFFF;
        }
    }
}
