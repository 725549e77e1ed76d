// Stand-in for Fabric API's FabricRenderState, which Fabric injects into EntityRenderState (class_10017).
package net.fabricmc.fabric.api.client.rendering.v1;

public interface FabricRenderState {
    <T> T getData(RenderStateDataKey<T> key);

    <T> void setData(RenderStateDataKey<T> key, T value);
}
