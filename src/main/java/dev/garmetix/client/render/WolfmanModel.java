/*
 * Builds the wolfman's geometry once into static ModelParts: the body, two eye overlays and a pair
 * of first-person paws. render poses the skull, eye rigs, legs and arms from the player's walk
 * values and head and body rotation, then draws the body tinted dark and the eyes with a fixed
 * light. First-person paws are drawn either for the arm event as they stand or for the empty-hand
 * event after applyEmptyHandTransform. The parts are shared static objects whose angles are
 * changed on each draw, so render and renderFirstPersonArm set every angle they rely on before
 * drawing.
 */
package dev.garmetix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;

public final class WolfmanModel {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garmetix",
            "textures/entity/wolfman.png");
    private static final ResourceLocation EYE_TEXTURE = new ResourceLocation("garmetix",
            "textures/entity/wolfman_eyes.png");
    private static final ResourceLocation EYE_GLINT_TEXTURE = new ResourceLocation("garmetix",
            "textures/entity/wolfman_eye_glint.png");
    /**
     * Each part is baked once when the class loads and reused for every player and frame.
     */
    private static final ModelPart ROOT = create();
    private static final ModelPart EYES = createEyes();
    private static final ModelPart EYE_GLINTS = createEyeGlints();
    private static final ModelPart FIRST_PERSON_ARMS = createFirstPersonArms();

    private static ModelPart create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = mesh.m_171576_();
        // The skull's z offset of -1.85 matches both eye rigs, so with the same angles copied in
        // render the eyes stay on the face.
        body.m_171599_("skull", CubeListBuilder.m_171558_()
                .m_171555_(false)
                // Skull: a cranial block, two ears and a muzzle.
                .m_171514_(0, 0).m_171488_(-3.15F, -6.15F, -2.25F, 6.3F, 6.15F, 4.5F,
                        new CubeDeformation(0.03F))
                .m_171514_(28, 0).m_171488_(-2.82F, -8.25F, 0.78F, 1.52F, 2.30F, 1.32F,
                        new CubeDeformation(0.0F))
                .m_171514_(36, 0).m_171488_(1.30F, -8.25F, 0.78F, 1.52F, 2.30F, 1.32F,
                        new CubeDeformation(0.0F))
                .m_171514_(0, 17).m_171488_(-1.72F, -3.00F, -5.00F, 3.44F, 2.78F, 3.55F,
                        new CubeDeformation(0.0F))
                .m_171514_(48, 48).m_171488_(-1.18F, -2.35F, -5.88F, 2.36F, 1.28F, 0.98F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, -1.85F, 0.0F, 0.0F, 0.0F));
        // The torso is tilted forward by 0.385 rad; hips are its child and follow that tilt.
        PartDefinition torso = body.m_171599_("torso", CubeListBuilder.m_171558_()
                .m_171555_(false).m_171514_(0, 34).m_171488_(-5.15F, 0.0F, -3.7F, 10.3F, 7.15F, 7.55F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -0.15F, -1.85F, 0.385F, 0.0F, 0.0F));
        torso.m_171599_("hips", CubeListBuilder.m_171558_().m_171555_(false)
                .m_171514_(0, 58).m_171488_(-3.9F, 1.8F, -2.45F, 7.8F, 7.25F, 5.25F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 5.15F, -1.35F, 0.0F, 0.0F, 0.0F));
        body.m_171599_("tail", CubeListBuilder.m_171558_().m_171555_(false)
                .m_171514_(38, 58).m_171488_(-0.9F, 0.0F, -0.9F, 1.8F, 9.7F, 1.8F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 11.75F, 3.75F, 0.625F, 0.0F, 0.0F));
        // Upper legs rest at -0.39 rad, the same base that render adds the stride to; each lower
        // leg is a child with a zero pose, so it moves with its upper leg.
        PartDefinition legL = body.m_171599_("upperLegL", CubeListBuilder.m_171558_()
                .m_171555_(false).m_171514_(50, 0).m_171488_(-2.05F, 0.0F, -2.05F, 4.1F, 7.2F, 4.1F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.05F, 11.85F, 0.15F, -0.39F, 0, 0));
        legL.m_171599_("lowerLegL", CubeListBuilder.m_171558_().m_171555_(false)
                .m_171514_(50, 22).m_171488_(-2.0F, 3.7F, 1.85F, 4.0F, 7.9F, 4.25F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition legR = body.m_171599_("upperLegR", CubeListBuilder.m_171558_()
                .m_171555_(false).m_171514_(72, 0).m_171488_(-2.05F, 0.0F, -2.05F, 4.1F, 7.2F, 4.1F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.05F, 11.85F, 0.15F, -0.39F, 0, 0));
        legR.m_171599_("lowerLegR", CubeListBuilder.m_171558_().m_171555_(false)
                .m_171514_(72, 22).m_171488_(-2.0F, 3.7F, 1.85F, 4.0F, 7.9F, 4.25F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The left box spans x -0.75 to 2.75 and the right -2.75 to 0.75, mirror images about each
        // arm's pivot at x ±5.8.
        body.m_171599_("armL", CubeListBuilder.m_171558_()
                .m_171555_(false).m_171514_(84, 0).m_171488_(-0.75F, -2.0F, -1.78F, 3.5F, 13.8F, 3.56F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(5.8F, 2.1F, 0.05F, 0, 0, 0));
        body.m_171599_("armR", CubeListBuilder.m_171558_().m_171555_(false)
                .m_171514_(102, 0).m_171488_(-2.75F, -2.0F, -1.78F, 3.5F, 13.8F, 3.56F,
                        new CubeDeformation(0.0F)),
                PartPose.m_171423_(-5.8F, 2.1F, 0.05F, 0, 0, 0));
        // The 128 by 128 size must match the wolfman texture's UV layout.
        return LayerDefinition.m_171565_(mesh, 128, 128).m_171564_();
    }

    private static ModelPart createFirstPersonArms() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The right paw sits at shoulder x -5 with its cubes shifted by -1; the left is the
        // mirrored copy at +5 and +1.
        addFirstPersonPaw(root, "rightArm", -1.0F, -5.0F, false);
        addFirstPersonPaw(root, "leftArm", 1.0F, 5.0F, true);
        return LayerDefinition.m_171565_(mesh, 128, 128).m_171564_();
    }

    private static void addFirstPersonPaw(PartDefinition root, String name, float side,
                                          float shoulderX, boolean mirror) {
        // Each paw is a 9-high arm, a wider 2-high cuff below it at y 7, then three fingers at y
        // 9, all sampling the texture at 102, 0.
        CubeListBuilder cubes = CubeListBuilder.m_171558_().m_171555_(mirror)
                .m_171514_(102, 0).m_171488_(side - 1.75F, -2.0F, -1.75F, 3.5F, 9.0F, 3.5F,
                        new CubeDeformation(0.0F))
                .m_171514_(102, 0).m_171488_(side - 2.25F, 7.0F, -2.25F, 4.5F, 2.0F, 4.5F,
                        new CubeDeformation(0.0F));
        // Fingers step 1.45 apart; for side 1 they start at x -1.15, 0.30 and 1.75 and, 1.4 wide,
        // fill -1.15 to 3.15 under a cuff spanning -1.25 to 3.25, with the middle finger taller at
        // 1.6.
        for (int finger = 0; finger < 3; finger++) {
            cubes.m_171514_(102, 0).m_171488_(side - 2.15F + finger * 1.45F, 9.0F, -2.1F,
                    1.4F, finger == 1 ? 1.6F : 1.3F, 4.1F, new CubeDeformation(0.0F));
        }
        root.m_171599_(name, cubes,
                PartPose.m_171423_(shoulderX, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
    }

    private static ModelPart createEyes() {
        MeshDefinition mesh = new MeshDefinition();
        // The eye cubes start at z -2.29, just ahead of the skull's front face at -2.25 less its
        // 0.03 inflation, so they sit on the face without overlapping it.
        mesh.m_171576_().m_171599_("eyeRig", CubeListBuilder.m_171558_()
                        .m_171555_(false)
                        .m_171514_(0, 0).m_171488_(-3.0F, -4.2F, -2.29F, 1.0F, 1.0F, 0.08F, new CubeDeformation(0.0F))
                        .m_171514_(0, 0).m_171488_(2.0F, -4.2F, -2.29F, 1.0F, 1.0F, 0.08F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, -1.85F, 0.0F, 0.0F, 0.0F));
        // The eye and glint parts use their own 16 by 16 texture size.
        return LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }

    private static ModelPart createEyeGlints() {
        MeshDefinition mesh = new MeshDefinition();
        // The glint cubes sit on each eye (x -3 to -2 and 2 to 3). They are 0.02 further
        // forward than the eye cubes, so they draw in front.
        mesh.m_171576_().m_171599_("glintRig", CubeListBuilder.m_171558_().m_171555_(false)
                        .m_171514_(0, 0).m_171488_(-3.0F, -4.2F, -2.31F, 1.0F, 1.0F, 0.08F,
                                new CubeDeformation(0.0F))
                        .m_171514_(0, 0).m_171488_(2.0F, -4.2F, -2.31F, 1.0F, 1.0F, 0.08F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, -1.85F, 0.0F, 0.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }

    public static void render(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        float delta = event.getPartialTick();
        // swing feeds the cosine phase and swingAmount scales every limb angle, so a player
        // standing still (amount 0) gets the rest pose.
        float swing = player.f_267362_.m_267590_(delta);
        float swingAmount = player.f_267362_.m_267711_(delta);
        // Interpolates between the two body rotation values; for 10 and 20 at delta 0.5 this gives
        // 15, and headRot is then relative to that.
        float bodyRot = player.f_20884_ + (player.f_20883_ - player.f_20884_) * delta;
        float headRot = player.f_20885_ - bodyRot;
        // Scaling the phase by 0.68 slows the limb cycle relative to the walk values.
        float cycle = swing * 0.68F;

        ModelPart skull = ROOT.m_171324_("skull");
        // Degrees are converted to radians for the part angles.
        skull.f_104204_ = headRot * 3.1415927F / 180.0F;
        skull.f_104203_ = player.m_146909_() * 3.1415927F / 180.0F;

        ModelPart eyeRig = EYES.m_171324_("eyeRig");
        // The eye rigs are separate models pivoting where the skull does, so they take the skull's
        // angles to turn with it.
        eyeRig.f_104204_ = skull.f_104204_;
        eyeRig.f_104203_ = skull.f_104203_;
        ModelPart glintRig = EYE_GLINTS.m_171324_("glintRig");
        glintRig.f_104204_ = skull.f_104204_;
        glintRig.f_104203_ = skull.f_104203_;

        // Legs swing in opposite directions, and the forward swing is clamped at -0.82; with
        // amount 1 and cosine 1, the stride is 1.32, the right leg gets 0.93, and the left gets
        // max(-1.71, -0.82) = -0.82.
        float fullStride = (float) Math.cos(cycle) * 1.32F * swingAmount;
        ROOT.m_171324_("upperLegR").f_104203_ = Math.max(-0.39F + fullStride, -0.82F);
        ROOT.m_171324_("upperLegL").f_104203_ = Math.max(-0.39F - fullStride, -0.82F);
        // Adding π negates the cosine, so each arm swings against the leg on its own side.
        ROOT.m_171324_("armR").f_104203_ = (float) Math.cos(cycle + 3.1415927F) * 0.92F * swingAmount;
        ROOT.m_171324_("armL").f_104203_ = (float) Math.cos(cycle) * 0.92F * swingAmount;

        PoseStack pose = event.getPoseStack();
        // Pushed here and popped after the three draws, so the rotation, scale and shift do not
        // leak into later rendering.
        pose.m_85836_();
        // Turning by 180 minus bodyRot makes the model follow the interpolated body rotation.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
        // The negative x and y scales flip the model, whose parts are built with y growing
        // downward, and the 0.91 shrinks it.
        pose.m_85841_(-0.91F, -0.91F, 0.91F);
        // Shift the flipped model into place relative to the entity's origin.
        pose.m_85837_(0.0, -1.48, 0.0);
        MultiBufferSource buffers = event.getMultiBufferSource();
        // The body uses the event's light and the 0.16, 0.18, 0.23 tint, which darkens the
        // texture.
        ROOT.m_104306_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                event.getPackedLight(), OverlayTexture.f_118083_,
                0.16F, 0.18F, 0.23F, 1.0F);
        // The eyes and glints use a fixed constant light, a white tint and a different render type
        // from the body, so they do not follow the event's light.
        EYES.m_104306_(pose, buffers.m_6299_(RenderType.m_110488_(EYE_TEXTURE)),
                15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        EYE_GLINTS.m_104306_(pose, buffers.m_6299_(RenderType.m_110488_(EYE_GLINT_TEXTURE)),
                15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85849_();
    }

    /**
     * The paw is drawn at the event's pose with no pose push or extra transform.
     */
    public static void renderFirstPersonArm(RenderArmEvent event) {
        ModelPart paw = FIRST_PERSON_ARMS.m_171324_(
                event.getArm() == HumanoidArm.RIGHT ? "rightArm" : "leftArm");
        // The three angles are zeroed because the part is shared and may carry angles from earlier
        // use.
        paw.f_104203_ = 0.0F;
        paw.f_104204_ = 0.0F;
        paw.f_104205_ = 0.0F;
        paw.m_104306_(event.getPoseStack(), event.getMultiBufferSource().m_6299_(
                        RenderType.m_110458_(TEXTURE)), event.getPackedLight(),
                OverlayTexture.f_118083_, 0.16F, 0.18F, 0.23F, 1.0F);
    }

    /** Draws the paw for an empty hand in first person. */
    public static void renderEmptyHand(RenderHandEvent event, HumanoidArm arm) {
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // The try/finally pops the pushed pose even if drawing throws, so the stack stays
        // balanced.
        try {
            applyEmptyHandTransform(pose, arm, event.getSwingProgress(), event.getEquipProgress());
            ModelPart paw = FIRST_PERSON_ARMS.m_171324_(
                    arm == HumanoidArm.RIGHT ? "rightArm" : "leftArm");
            paw.m_104306_(pose, event.getMultiBufferSource().m_6299_(
                            RenderType.m_110458_(TEXTURE)), event.getPackedLight(),
                    OverlayTexture.f_118083_, 0.16F, 0.18F, 0.23F, 1.0F);
        } finally {
            pose.m_85849_();
        }
    }

    /** Positions and rotates the first-person paw for the given swing and equip progress. */
    static void applyEmptyHandTransform(PoseStack pose, HumanoidArm arm, float swing, float equip) {
        // dir mirrors every sideways term and angle for the left arm; bump is sin(π√swing), which
        // is 0 at swing 0 and 1 and peaks at 1 when swing is 0.25.
        float dir = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float sqrtSwing = Mth.m_14116_(swing);
        float bump = Mth.m_14031_(sqrtSwing * 3.1415927F);
        // At swing 0 and equip 0 this moves the paw by (0.64·dir, -0.6, -0.72); equip 1 lowers it
        // to y -1.2.
        pose.m_252880_(dir * (-0.3F * bump + 0.64000005F),
                0.4F * Mth.m_14031_(sqrtSwing * 2.0F * 3.1415927F) - 0.6F - 0.6F * equip,
                -0.4F * Mth.m_14031_(swing * 3.1415927F) - 0.71999997F);
        pose.m_252781_(Axis.f_252436_.m_252977_(dir * 45.0F));
        // These two rotations vanish at swing 0, so an idle paw keeps only the 45-degree turn.
        pose.m_252781_(Axis.f_252436_.m_252977_(dir * bump * 70.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(dir * Mth.m_14031_(swing * swing * 3.1415927F) * -20.0F));
        // This move and the steps after it apply in the frame already rotated, so reordering any
        // of them changes where the paw ends up.
        pose.m_252880_(-dir, 3.6F, 3.5F);
        pose.m_252781_(Axis.f_252403_.m_252977_(dir * 120.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(200.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(dir * -135.0F));
        pose.m_252880_(dir * 5.6F, 0.0F, 0.0F);
    }
}
