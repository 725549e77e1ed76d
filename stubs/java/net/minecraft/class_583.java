// Stand-in for Minecraft's EntityModel (class_583), with Model's root part folded in.
package net.minecraft;

public abstract class class_583<T extends class_10017> {
    private final class_630 root;

    protected class_583(class_630 root) {
        this.root = root;
    }

    public class_630 method_63512() {
        return root;
    }
}
