// Stand-in for Minecraft's VillagerModel: plain replacement so the mod runs without the game.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;
    private final ModelPart head;

    public VillagerModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
    }

    /** createBodyModel */
    public static MeshDefinition m_171051_() {
        // Minecraft's villager mesh also has a hat with a rim and a jacket, and builds the folded
        // arms from three boxes; this stub has one arms box and none of those layers.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation none = new CubeDeformation(0.0F);
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171488_(-4, -10, -4, 8, 10, 8, none), PartPose.m_171419_(0, 0, 0))
                .m_171599_("nose", CubeListBuilder.m_171558_().m_171514_(24, 0).m_171488_(-1, -1, -6, 2, 4, 2, none), PartPose.m_171419_(0, -2, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 20).m_171488_(-4, 0, -3, 8, 12, 6, none), PartPose.m_171419_(0, 0, 0));
        root.m_171599_("arms", CubeListBuilder.m_171558_().m_171514_(44, 22).m_171488_(-8, -2, -2, 16, 4, 4, none),
                PartPose.m_171423_(0, 3, -1, -0.75F, 0, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171488_(-2, 0, -2, 4, 12, 4, none), PartPose.m_171419_(-2, 12, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171555_(true).m_171488_(-2, 0, -2, 4, 12, 4, none), PartPose.m_171419_(2, 12, 0));
        return mesh;
    }

    /** getHead */
    public ModelPart m_5585_() { return head; }

    /** setupAnim: the head follows the look and the legs swing opposite each other with the walk. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104204_ = (float) Math.toRadians(netHeadYaw);
        head.f_104203_ = (float) Math.toRadians(headPitch);
        // Minecraft's legs swing by cos(limbSwing × 0.6662) × 1.4 × limbSwingAmount × 0.5, and its
        // head also shakes for an unhappy villager.
        float swing = (float) Math.sin(limbSwing * 0.5F) * limbSwingAmount;
        root.m_171324_("right_leg").f_104203_ = swing;
        root.m_171324_("left_leg").f_104203_ = -swing;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, buffer, light, overlay, r, g, b, a);
    }
}
