// Stand-in for Minecraft's PlayerEntityModel (class_591), with BipedEntityModel's parts folded in
// (pivots as the player model has them, at rest).
package net.minecraft;

public class class_591 extends class_583<class_10055> {
    public final class_630 field_3398 = new class_630(0, 0, 0);
    public final class_630 field_3391 = new class_630(0, 0, 0);
    private final class_630 leftArm = new class_630(5, 2, 0);

    public class_591(class_630 root, boolean thinArms) {
        super(root);
    }

    public void method_72859(class_10055 state, class_1306 arm, class_4587 matrices) {
        method_63512().method_22703(matrices);
        leftArm.method_22703(matrices);
    }
}
