// Stand-in for Minecraft's LivingEntityRenderer (class_922): a model and its layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>> extends class_897<T, S> implements class_3883<S, M> {
    protected M field_4737;
    public final List<class_3887<S, M>> layers = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model) {
        super(context);
        this.field_4737 = model;
    }

    protected final boolean method_4046(class_3887<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M method_4038() {
        return field_4737;
    }
}
