// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player in the client's world.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_11890 implements class_11901 {
    public class_742(UUID uuid) {
        super(uuid);
    }
}
