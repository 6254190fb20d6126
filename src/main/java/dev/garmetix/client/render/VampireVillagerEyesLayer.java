/*
 * Adds eye quads to VampireVillager instances only, using the player layer's sprite point and
 * vertex format but a different eye row and two render types. render applies the villager head's
 * transform, then quad emits four corners per eye through corner into each buffer.
 */
package dev.garmetix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.garmetix.vampire.VampireVillager;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

/**
 * Red eyes on vampire villagers: the same sprite the players wear, drawn
 * through the villager head model's transform just in front of the face,
 * once as cutout and once as emissive eyes.
 */
public final class VampireVillagerEyesLayer extends RenderLayer<Villager, VillagerModel<Villager>> {
    private static final ResourceLocation EYES =
            new ResourceLocation("garmetix", "textures/entity/player/vampire_eyes.png");

    private static final float U = 42 / 256.0F;
    private static final float V = 58 / 256.0F;
    private static final float Z = -0.2509375F;
    private static final int FULL_BRIGHT = 15728880;
    private static final int NO_OVERLAY = 655360;

    public VampireVillagerEyesLayer(final RenderLayerParent<Villager, VillagerModel<Villager>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight,
            final Villager villager, final float limbSwing, final float limbSwingAmount,
            final float partialTicks, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // Plain villagers and invisible vampire villagers return before any pose change.
        if (!(villager instanceof VampireVillager) || villager.m_20145_()) return;

        // Push and pop bracket the head transform so it does not carry into later layers.
        poseStack.m_85836_();
        // The head part's transform makes the eyes follow head turns.
        this.m_117386_().m_5585_().m_104299_(poseStack);
        // Both buffers get identical quads, so each eye is emitted twice.
        for (final RenderType type : new RenderType[] { RenderType.m_110458_(EYES), RenderType.m_110488_(EYES) }) {
            final VertexConsumer consumer = buffer.m_6299_(type);
            // Example: -2 to -1 becomes x -0.125 to -0.0625 after quad divides by 16, and 1 to 2
            // becomes 0.0625 to 0.125.
            quad(consumer, poseStack, -2.0F, -1.0F);
            quad(consumer, poseStack, 1.0F, 2.0F);
        }
        poseStack.m_85849_();
    }

    private static void quad(final VertexConsumer vertex, final PoseStack poseStack,
            final float xStart, final float xEnd) {
        // Eyes span y -4/16 to -3/16, two pixels further along -Y than the player layer's row.
        final float yEnd = -3 / 16.0F;
        final float yStart = -4 / 16.0F;
        corner(vertex, poseStack, xStart / 16.0F, yStart);
        corner(vertex, poseStack, xStart / 16.0F, yEnd);
        corner(vertex, poseStack, xEnd / 16.0F, yEnd);
        corner(vertex, poseStack, xEnd / 16.0F, yStart);
    }

    private static void corner(final VertexConsumer vertex, final PoseStack poseStack,
            final float x, final float y) {
        // Opaque white colour, fixed UV, no overlay and full-bright light; the normal points along
        // -Z, the side the quads sit on.
        vertex.m_252986_(poseStack.m_85850_().m_252922_(), x, y, Z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(U, V)
                .m_86008_(NO_OVERLAY)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 0.0F, -1.0F)
                .m_5752_();
    }
}
