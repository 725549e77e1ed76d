// Stand-in for Minecraft's Item (class_1792): its default model.
package net.minecraft;

public class class_1792 implements class_1935 {
    public final class_2960 model;

    public class_1792(class_2960 model) {
        this.model = model;
    }
}
