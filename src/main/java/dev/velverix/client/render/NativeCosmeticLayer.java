package dev.velverix.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1306;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_7833;

/**
 * Draws the four cosmetic slots, reading the data attached to the render state during extraction.
 */
@Environment(EnvType.CLIENT)
public final class NativeCosmeticLayer extends class_3887<class_10055, class_591> {
    public static final RenderStateDataKey<CosmeticRenderData> DATA = RenderStateDataKey.create(() -> "velverix:equipment");

    public NativeCosmeticLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 collector, int light, class_10055 avatar, float yRot, float xRot) {
        // Missing data means nothing is equipped or extraction did not run; either way nothing is
        // drawn.
        CosmeticRenderData data = ((FabricRenderState) avatar).getData(DATA);
        if (data == null || data.isEmpty()) {
            return;
        }

        if (data.hat() != null) {
            this.submitHat(data.hat(), pose, collector, light, avatar.field_61821);
        }
        if (data.back() != null) {
            this.submitBack(data.back(), pose, collector, light, avatar.field_61821);
        }
        if (data.offhand() != null) {
            this.submitOffhand(data.offhand(), pose, collector, light, avatar);
        }
        if (data.balloon() != null) {
            this.submitBalloon(data.balloon(), pose, collector, light, avatar);
        }
    }

    private void submitHat(class_10444 item, class_4587 pose, class_11659 collector, int light, int outline) {
        // Every submit method pushes and pops so its transforms never leak into the next slot.
        pose.method_22903();
        // Follows the root and then the head part, so the hat tracks head rotation.
        this.method_17165().method_63512().method_22703(pose);
        this.method_17165().field_3398.method_22703(pose);
        pose.method_46416(0.0f, -0.25f, 0.0f);
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        // The negative Y and Z scale flips the item, together with the 180° turn, into model
        // space.
        pose.method_22905(0.625f, -0.625f, -0.625f);
        item.method_65604(pose, collector, light, class_4608.field_21444, outline);
        pose.method_22909();
    }

    private void submitBack(class_10444 item, class_4587 pose, class_11659 collector, int light, int outline) {
        pose.method_22903();
        // Attached to the body part, so it follows torso motion; the +0.22 Z offset pushes it
        // behind the back.
        this.method_17165().method_63512().method_22703(pose);
        this.method_17165().field_3391.method_22703(pose);
        pose.method_46416(0.0f, 0.15f, 0.22f);
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        pose.method_22905(0.72f, -0.72f, -0.72f);
        item.method_65604(pose, collector, light, class_4608.field_21444, outline);
        pose.method_22909();
    }

    private void submitOffhand(class_10444 item, class_4587 pose, class_11659 collector, int light, class_10055 avatar) {
        pose.method_22903();
        // Positions at the left arm via the model's arm transform, which is the offhand side for
        // this layer.
        this.method_17165().method_72859(avatar, class_1306.field_6182, pose);
        pose.method_22907(class_7833.field_40714.rotationDegrees(-90.0f));
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        pose.method_46416(-0.0625f, 0.125f, -0.625f);
        item.method_65604(pose, collector, light, class_4608.field_21444, avatar.field_61821);
        pose.method_22909();
    }

    /**
     * Not attached to any model part, so the balloon stays fixed relative to the entity root and
     * ignores limb motion.
     */
    private void submitBalloon(class_10444 item, class_4587 pose, class_11659 collector, int light, class_10055 avatar) {
        pose.method_22903();
        // Gentle vertical bobbing driven by the entity's age.
        float bob = (float) Math.sin(avatar.field_53328 * 0.08f) * 0.08f;
        // The -2.25 offset is upward in this flipped entity space, with the balloon placed to one
        // side and slightly behind.
        pose.method_46416(-0.9f, -2.25f + bob, 0.15f);
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        pose.method_22905(0.65f, -0.65f, -0.65f);
        item.method_65604(pose, collector, light, class_4608.field_21444, avatar.field_61821);
        pose.method_22909();
    }
}
