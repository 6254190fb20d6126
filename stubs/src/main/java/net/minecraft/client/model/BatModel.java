// Stand-in for Minecraft's BatModel: plain replacement so the mod runs without the game.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.ambient.Bat;

/**
 * Minecraft's bat head also has two ear boxes, which this stub's mesh leaves out.
 */
public class BatModel extends EntityModel<Bat> {
    private final ModelPart root;

    public BatModel(ModelPart root) {
        this.root = root;
    }

    /** createBodyLayer */
    public static LayerDefinition m_170428_() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation none = new CubeDeformation(0.0F);
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171488_(-3, -3, -3, 6, 6, 6, none), PartPose.m_171419_(0, 0, 0));
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-3, 4, -3, 6, 12, 6, none),
                PartPose.m_171419_(0, 0, 0));
        body.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171488_(-12, 1, 1.5F, 10, 16, 1, none), PartPose.m_171419_(0, 0, 0))
                .m_171599_("right_wing_tip", CubeListBuilder.m_171558_().m_171514_(24, 16).m_171488_(-8, 1, 0, 8, 12, 1, none),
                        PartPose.m_171419_(-12, 1, 1.5F));
        body.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171555_(true).m_171488_(2, 1, 1.5F, 10, 16, 1, none),
                        PartPose.m_171419_(0, 0, 0))
                .m_171599_("left_wing_tip", CubeListBuilder.m_171558_().m_171514_(24, 16).m_171555_(true).m_171488_(0, 1, 0, 8, 12, 1, none),
                        PartPose.m_171419_(12, 1, 1.5F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** root */
    public ModelPart m_142109_() { return root; }

    /** setupAnim: the head follows the look, the body leans forward and the wings flap with age. */
    @Override
    public void m_6973_(Bat bat, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root.m_171324_("head").f_104204_ = (float) Math.toRadians(netHeadYaw);
        root.m_171324_("head").f_104203_ = (float) Math.toRadians(headPitch);
        ModelPart body = root.m_171324_("body");
        body.f_104203_ = 0.8F;
        // Wings flap by sin(ageInTicks) × 0.8 radians, the tips by half that, and only in the
        // flying pose; Minecraft also has a resting pose for a bat and uses other angles.
        float flap = (float) Math.sin(ageInTicks) * 0.8F;
        body.m_171324_("right_wing").f_104204_ = flap;
        body.m_171324_("left_wing").f_104204_ = -flap;
        body.m_171324_("right_wing").m_171324_("right_wing_tip").f_104204_ = flap * 0.5F;
        body.m_171324_("left_wing").m_171324_("left_wing_tip").f_104204_ = -flap * 0.5F;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, buffer, light, overlay, r, g, b, a);
    }
}
