// Stand-in for Minecraft's ItemModelManager (class_10442): resolves a stack into a render state.
package net.minecraft;

public class class_10442 {
    public void method_65597(class_10444 state, class_1799 stack, class_811 context, class_1309 entity) {
        class_2960 model = stack.get(class_9334.field_54199);
        state.model = model == null ? stack.item.model : model;
        state.dye = stack.get(class_9334.field_49644);
        state.context = context;
    }
}
