// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): takes what a frame draws.
package net.minecraft;

import org.joml.Vector3f;

@FunctionalInterface
public interface class_11659 {
    void submitItem(class_10444 item, Vector3f position);
}
