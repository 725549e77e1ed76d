// Stand-in for Minecraft's DataComponentTypes (class_9334).
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_2960> field_54199 = new class_9331<>() {
    };
    public static final class_9331<class_9282> field_49644 = new class_9331<>() {
    };
}
