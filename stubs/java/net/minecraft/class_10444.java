// Stand-in for Minecraft's ItemRenderState (class_10444): the resolved model, dye and display context.
package net.minecraft;

public class class_10444 {
    public class_2960 model;
    public class_9282 dye;
    public class_811 context;

    public void method_65604(class_4587 matrices, class_11659 queue, int light, int overlay, int outlineColor) {
        queue.submitItem(this, matrices.position());
    }

    @Override
    public String toString() {
        return model + (dye == null ? "" : String.format(" dyed %06x", dye.comp_2384())) + " " + context;
    }
}
