/*
 * Client-side holder that maps slot names to the cosmetic equipped in each, with a shared EMPTY
 * instance handed out for players without a fetched profile.
 */
package dev.velverix.client;

import java.util.Collections;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record EquipmentProfile(Map<String, EquipmentProfile.EquippedCosmetic> equipment) {
    public static final EquipmentProfile EMPTY = new EquipmentProfile(Collections.emptyMap());

    @Environment(EnvType.CLIENT)
    public record EquippedCosmetic(String cosmeticId, String modelId, String color) {
    }
}
