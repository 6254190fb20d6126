/*
 * Keeps the vanilla bat renderer but changes three things for bats that VampireBatAppearance
 * reports as avatars: extra scaling after vanilla's, the shake check, and a BloodEyes layer with
 * glowing quads parented to the head part. Each override asks VampireBatAppearance first, so
 * non-avatar bats keep vanilla behaviour.
 */
package dev.garmetix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.garmetix.vampire.swarm.VampireBatAppearance;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.BatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

/**
 * The vanilla bat renderer. Bats that {@link VampireBatAppearance} marks as
 * avatars are drawn a quarter larger, never shake, and get red eyes.
 */
public final class VampireBatRenderer extends BatRenderer {
    public VampireBatRenderer(final EntityRendererProvider.Context context) {
        super(context);
        // Added to every bat; it only draws for avatars.
        this.m_115326_(new BloodEyes(this));
    }

    @Override
    protected void m_7546_(final Bat bat, final PoseStack poseStack, final float partialTick) {
        super.m_7546_(bat, poseStack, partialTick);
        // Scaling after the super call multiplies onto vanilla's bat scale, so an avatar ends up
        // 1.25 times the normal bat size on each axis.
        if (VampireBatAppearance.isAvatar(bat)) poseStack.m_85841_(1.25F, 1.25F, 1.25F);
    }

    @Override
    protected boolean m_6512_(final Bat bat) {
        // For avatars this returns false without consulting the vanilla check; other bats keep the
        // vanilla result.
        return !VampireBatAppearance.isAvatar(bat) && super.m_6512_(bat);
    }

    /**
     * Two small full-bright eye quads in front of the bat's head, drawn once
     * as cutout and once as emissive eyes.
     */
    private static final class BloodEyes extends RenderLayer<Bat, BatModel> {
        private static final ResourceLocation EYES = new ResourceLocation("garmetix",
                "textures/entity/player/vampire_eyes.png");
        /**
         * Every vertex uses this one texture coordinate, so each quad samples a single point of
         * the sprite as a flat colour.
         */
        private static final float U = 0.1640625F;
        private static final float V = 0.2265625F;
        private static final float Z = -0.1884375F;
        private static final int FULL_BRIGHT = 15728880;
        private static final int NO_OVERLAY = 655360;

        BloodEyes(RenderLayerParent<Bat, BatModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight,
                final Bat bat, final float limbSwing, final float limbSwingAmount, final float partialTicks,
                final float ageInTicks, final float netHeadYaw, final float headPitch) {
            // Ordinary bats and invisible avatars return before the pose stack is touched.
            if (!VampireBatAppearance.isAvatar(bat) || bat.m_20145_()) return;
            // The pushed pose is popped at the end so the head transform does not leak into later
            // layers.
            poseStack.m_85836_();
            // Parented to "head" so the eyes follow the head's movement.
            this.m_117386_().m_142109_().m_171324_("head").m_104299_(poseStack);
            // The same quads go into both buffers, so each eye is emitted twice, once per render
            // type.
            for (final RenderType type : new RenderType[] { RenderType.m_110458_(EYES), RenderType.m_110488_(EYES) }) {
                VertexConsumer consumer = buffer.m_6299_(type);
                // Positions are in model pixels: the left eye spans x -3 to -2, which is -0.1875
                // to -0.125 after dividing by 16, and the right eye spans 2 to 3.
                eye(consumer, poseStack, -3.0F, -2.0F);
                eye(consumer, poseStack, 2.0F, 3.0F);
            }
            poseStack.m_85849_();
        }

        private static void eye(final VertexConsumer consumer, final PoseStack poseStack,
                final float xStart, final float xEnd) {
            // Four corners per eye, one pixel tall from y 0 to 1/16.
            vertex(consumer, poseStack, xStart / 16.0F, 0.0F);
            vertex(consumer, poseStack, xStart / 16.0F, 1 / 16.0F);
            vertex(consumer, poseStack, xEnd / 16.0F, 1 / 16.0F);
            vertex(consumer, poseStack, xEnd / 16.0F, 0.0F);
        }

        private static void vertex(final VertexConsumer consumer, final PoseStack poseStack,
                final float x, final float y) {
            // Opaque white colour, no overlay and full-bright light make the eyes ignore damage
            // tint and world light; the normal points along -Z, the side the quads sit on.
            consumer.m_252986_(poseStack.m_85850_().m_252922_(), x, y, Z)
                    .m_6122_(255, 255, 255, 255).m_7421_(U, V)
                    .m_86008_(NO_OVERLAY).m_85969_(FULL_BRIGHT)
                    .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 0.0F, -1.0F)
                    .m_5752_();
        }
    }
}
