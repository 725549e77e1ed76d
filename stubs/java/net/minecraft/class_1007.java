// Stand-in for Minecraft's PlayerEntityRenderer / AvatarRenderer (class_1007): fills a player's render state.
package net.minecraft;

public class class_1007<AvatarlikeEntity extends class_11890 & class_11901> extends class_922<AvatarlikeEntity, class_10055, class_591> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591(new class_630(0, 0, 0), slim));
    }

    public void method_62604(AvatarlikeEntity entity, class_10055 state, float tickDelta) {
        // Sets only the age, unlike Minecraft, which fills the whole state.
        state.field_53328 = entity.age + tickDelta;
    }
}
