// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    protected class_1309(UUID uuid) {
        super(uuid);
    }
}
