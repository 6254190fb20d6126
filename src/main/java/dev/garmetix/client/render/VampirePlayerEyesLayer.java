/*
 * For each player rendered, checks vampire status, then applies the head part's transform inside a
 * pushed pose and emits two one-pixel-square quads through the quad and vertex helpers. All
 * vertices share one texture point, full-bright light and a single render type.
 */
package dev.garmetix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.client.ClientSupernaturalState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Red eyes on vampire players. The local player's level comes from
 * {@link ClientSupernaturalState}, other players' from their capability.
 * Invisible players are skipped. The eyes are drawn just in front of the
 * face of the player model's head.
 */
public final class VampirePlayerEyesLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation EYES = new ResourceLocation("garmetix",
            "textures/entity/player/vampire_eyes.png");

    /**
     * U and V are 42 and 58 out of 256; every vertex uses this one point, so each quad shows a
     * single flat colour from the sprite.
     */
    private static final float U = 42 / 256.0F;
    private static final float V = 58 / 256.0F;
    private static final float Z = -0.2509375F;

    // Full-bright packed light (sky 240 << 16 | block 240) and no-overlay
    // packed UV.
    private static final int FULL_BRIGHT = 15728880;
    private static final int NO_OVERLAY = 655360;

    public VampirePlayerEyesLayer(final RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer,
            final int packedLightIn, final AbstractClientPlayer player,
            final float limbSwing, final float limbSwingAmount, final float partialTicks,
            final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // A null or invisible player, or one with no vampire level, returns before the pose stack
        // is touched.
        if (player == null || player.m_20145_() || !isVampire(player)) return;

        poseStack.m_85836_();
        // Applying the head part's transform makes the quads turn and tilt with the head.
        this.m_117386_().f_102808_.m_104299_(poseStack);

        // Drawn at full brightness regardless of ambient light.
        final VertexConsumer vertex = buffer.m_6299_(RenderType.m_110458_(EYES));
        // Eye positions in model pixels: -2 to -1 becomes -0.125 to -0.0625 after quad divides by
        // 16, and 1 to 2 becomes 0.0625 to 0.125.
        quad(vertex, poseStack, -2.0F, -1.0F);
        quad(vertex, poseStack, 1.0F, 2.0F);

        poseStack.m_85849_();
    }

    private static boolean isVampire(final AbstractClientPlayer player) {
        if (player == Minecraft.m_91087_().f_91074_) {
            return ClientSupernaturalState.local().vampireLevel() > 0;
        }
        // A remote player without the capability counts as not a vampire.
        return SupernaturalCapability.get(player).map(data -> data.vampireLevel() > 0).orElse(false);
    }

    private static void quad(final VertexConsumer vertex, final PoseStack poseStack,
            final float xStart, final float xEnd) {
        // Each eye is one pixel tall, spanning y -2/16 to -1/16.
        final float yEnd = -1 / 16.0F;
        final float yStart = -2 / 16.0F;
        vertex(vertex, poseStack, xStart / 16.0F, yStart);
        vertex(vertex, poseStack, xStart / 16.0F, yEnd);
        vertex(vertex, poseStack, xEnd / 16.0F, yEnd);
        vertex(vertex, poseStack, xEnd / 16.0F, yStart);
    }

    private static void vertex(final VertexConsumer vertex, final PoseStack poseStack, final float x, final float y) {
        // The normal points along -Z, the side the quads are placed on, and opaque white colour
        // leaves the texture colour as is.
        vertex.m_252986_(poseStack.m_85850_().m_252922_(), x, y, Z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(U, V)
                .m_86008_(NO_OVERLAY)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 0.0F, -1.0F)
                .m_5752_();
    }

}
