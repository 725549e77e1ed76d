// Stand-in for Minecraft's Entity (class_1297): a UUID and a position.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    public double x;
    public double y;
    public double z;
    public int age;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }
}
