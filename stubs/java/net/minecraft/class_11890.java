// Stand-in for Minecraft's PlayerLikeEntity / Avatar (class_11890).
package net.minecraft;

import java.util.UUID;

public class class_11890 extends class_1309 {
    protected class_11890(UUID uuid) {
        super(uuid);
    }
}
