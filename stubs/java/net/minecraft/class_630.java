// Stand-in for Minecraft's ModelPart (class_630): a pivot, in pixels.
package net.minecraft;

public class class_630 {
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;

    public class_630(float pivotX, float pivotY, float pivotZ) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    /**
     * Unlike ModelPart, never rotates or scales.
     */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(pivotX / 16, pivotY / 16, pivotZ / 16);
    }
}
