// Stand-in for Minecraft's EntityRenderState (class_10017), with Fabric API's FabricRenderState data.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class class_10017 implements FabricRenderState {
    public int field_61821;
    public float field_53328;
    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) data.get(key);
    }

    @Override
    public <T> void setData(RenderStateDataKey<T> key, T value) {
        data.put(key, value);
    }
}
