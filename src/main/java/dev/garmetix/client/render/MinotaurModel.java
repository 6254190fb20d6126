/*
 * Builds and poses the model for Minotaur entities on top of HumanoidModel. The static layer()
 * describes a tree of named parts: the seven root parts HumanoidModel needs, plus nested chains
 * such as forearm to hand, shin to hoof, tail to tail_tip, and the horns on the head. The
 * constructor receives the baked tree, and the fields look up the nested parts by the same names.
 * Each call to m_6973_ lets the superclass pose first, then restores fixed offsets and adds a walk
 * and idle cycle. Last, it overrides chosen values for one of seven action animations read from
 * the entity. All pose state lives in the ModelPart objects and carries over between calls.
 */
package dev.garmetix.client.render;

import dev.garmetix.lycan.Minotaur;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds direct references to parts nested below the inherited arm, leg and body parts, so the
 * posing code can move joints the superclass never touches.
 */
public final class MinotaurModel extends HumanoidModel<Minotaur> {
    /**
     * Field initializers run after super(root) returns, so the inherited part fields are already
     * filled in here. Each lookup name must match a child name registered in layer(). The chains
     * follow the same nesting: hand under forearm, hoof under shin.
     */
    private final ModelPart tail = f_102810_.m_171324_("tail");
    private final ModelPart rightForearm = f_102811_.m_171324_("right_arm_forearm");
    private final ModelPart leftForearm = f_102812_.m_171324_("left_arm_forearm");
    private final ModelPart rightHand = rightForearm.m_171324_("right_arm_hand");
    private final ModelPart leftHand = leftForearm.m_171324_("left_arm_hand");
    private final ModelPart rightShin = f_102813_.m_171324_("right_leg_shin");
    private final ModelPart leftShin = f_102814_.m_171324_("left_leg_shin");
    private final ModelPart rightHoof = rightShin.m_171324_("right_leg_hoof");
    private final ModelPart leftHoof = leftShin.m_171324_("left_leg_hoof");

    /**
     * root must be a tree with the names registered in layer(). Both the superclass and the field
     * initializers look parts up in it by name.
     */
    public MinotaurModel(ModelPart root) {
        super(root);
    }

    /**
     * Only describes geometry and touches no instance state, so it can run before any model
     * exists. Parent PartDefinitions are kept in locals so children can be attached further down.
     * Each child's pose is relative to its parent, so moving a parent carries its whole subtree.
     */
    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // All head cubes sit on one part and move as a unit. The pose (0, -6.5, -0.5) is written
        // again in m_6973_, so change both places together.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(445, 2)
                .m_171488_(-4.1F, -6.3F, -3.7F, 8.2F, 7.4F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(479, 2)
                .m_171488_(-3.6F, -7.2F, -3.0F, 7.2F, 1.9F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(2, 21)
                .m_171488_(-4.7F, -1.9F, -4.0F, 1.8F, 4.6F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(17, 21)
                .m_171488_(2.9F, -1.9F, -4.0F, 1.8F, 4.6F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 21)
                .m_171488_(-3.2F, -1.2F, -6.8F, 6.4F, 3.8F, 3.6F, new CubeDeformation(0.0F))
                .m_171514_(55, 21)
                .m_171488_(-3.1F, 1.1F, -7.45F, 6.2F, 1.8F, 1.3F, new CubeDeformation(0.0F))
                .m_171514_(73, 21)
                .m_171488_(-2.35F, 1.45F, -7.8F, 1.1F, 0.7F, 0.4F, new CubeDeformation(0.0F))
                .m_171514_(79, 21)
                .m_171488_(1.25F, 1.45F, -7.8F, 1.1F, 0.7F, 0.4F, new CubeDeformation(0.0F))
                .m_171514_(85, 21)
                .m_171488_(-2.6F, 2.6F, -5.8F, 5.2F, 1.6F, 2.2F, new CubeDeformation(0.0F))
                .m_171514_(103, 21)
                .m_171488_(-1.7F, 3.8F, -5.0F, 3.4F, 2.2F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(117, 21)
                .m_171488_(-3.5F, -3.8F, -4.15F, 2.4F, 1.7F, 0.7F, new CubeDeformation(0.0F))
                .m_171514_(127, 21)
                .m_171488_(-3.2F, -3.45F, -4.45F, 1.8F, 0.7F, 0.35F, new CubeDeformation(0.0F))
                .m_171514_(161, 21)
                .m_171488_(1.1F, -3.8F, -4.15F, 2.4F, 1.7F, 0.7F, new CubeDeformation(0.0F))
                .m_171514_(171, 21)
                .m_171488_(1.4F, -3.45F, -4.45F, 1.8F, 0.7F, 0.35F, new CubeDeformation(0.0F))
                .m_171514_(205, 21)
                .m_171488_(2.1F, -6.3F, -3.9F, 0.45F, 3.0F, 0.25F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -6.5F, -0.5F));
        // The HumanoidModel constructor fetches head, hat, body, right_arm, left_arm, right_leg
        // and left_leg by name. hat therefore has to exist, here with no cubes and the same pose
        // as head.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -6.5F, -0.5F));

        // The body pose (0, -3.5, 0) is repeated in m_6973_. Children such as the tail are
        // positioned relative to this pivot.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(2, 2)
                .m_171488_(-6.2F, -1.0F, -3.6F, 12.4F, 8.0F, 7.2F, new CubeDeformation(0.0F))
                .m_171514_(45, 2)
                .m_171488_(-7.1F, -0.3F, -3.9F, 14.2F, 4.5F, 7.8F, new CubeDeformation(0.0F))
                .m_171514_(92, 2)
                .m_171488_(-5.5F, 6.2F, -3.2F, 11.0F, 5.0F, 6.4F, new CubeDeformation(0.0F))
                .m_171514_(130, 2)
                .m_171488_(-4.4F, 10.8F, -2.8F, 8.8F, 4.2F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(162, 2)
                .m_171488_(-5.6F, 0.3F, -4.4F, 5.0F, 4.2F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(177, 2)
                .m_171488_(0.6F, 0.3F, -4.4F, 5.0F, 4.2F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(192, 2)
                .m_171488_(-1.15F, 1.2F, -4.65F, 2.3F, 7.5F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(202, 2)
                .m_171488_(-4.25F, 5.0F, -3.8F, 8.5F, 1.4F, 1.1F, new CubeDeformation(0.0F))
                .m_171514_(225, 2)
                .m_171488_(-3.5F, 7.0F, -3.8F, 7.0F, 1.4F, 1.1F, new CubeDeformation(0.0F))
                .m_171514_(245, 2)
                .m_171488_(-2.9F, 9.0F, -3.8F, 5.8F, 1.4F, 1.1F, new CubeDeformation(0.0F))
                .m_171514_(262, 2)
                .m_171488_(-5.8F, -3.3F, 2.5F, 11.6F, 6.0F, 3.6F, new CubeDeformation(0.0F))
                .m_171514_(296, 2)
                .m_171488_(-4.0F, -2.0F, -4.0F, 8.0F, 2.2F, 1.2F, new CubeDeformation(0.0F))
                .m_171514_(332, 2)
                .m_171488_(-4.9F, 13.8F, -3.5F, 9.8F, 2.2F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(369, 2)
                .m_171488_(-4.3F, 14.0F, -4.0F, 1.4F, 1.9F, 0.55F, new CubeDeformation(0.0F))
                .m_171514_(376, 2)
                .m_171488_(-0.7F, 14.0F, -4.0F, 1.4F, 1.9F, 0.55F, new CubeDeformation(0.0F))
                .m_171514_(383, 2)
                .m_171488_(2.9F, 14.0F, -4.0F, 1.4F, 1.9F, 0.55F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -3.5F, 0.0F));

        // The two arms mirror each other. The pose x is -7.3 and 7.3, and the cube x ranges flip
        // with it: -2.8..2.2 on the right, -2.2..2.8 on the left.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(308, 21)
                .m_171488_(-2.8F, -2.2F, -2.7F, 5.0F, 7.1F, 5.5F, new CubeDeformation(0.0F))
                .m_171514_(332, 21)
                .m_171488_(-3.3F, -3.0F, -3.1F, 6.0F, 2.8F, 6.2F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-7.3F, -2.8F, 0.0F));
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(457, 21)
                .m_171488_(-2.2F, -2.2F, -2.7F, 5.0F, 7.1F, 5.5F, new CubeDeformation(0.0F))
                .m_171514_(481, 21)
                .m_171488_(-2.7F, -3.0F, -3.1F, 6.0F, 2.8F, 6.2F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(7.3F, -2.8F, 0.0F));
        // The leg cubes are symmetric about the pivot (-2.7..2.7), so both legs share the same
        // cubes and differ only in pose x (∓3.15) and in the integer pair passed to m_171514_.
        PartDefinition rightLeg = root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(2, 110)
                .m_171488_(-2.7F, -0.3F, -2.6F, 5.4F, 6.4F, 5.2F, new CubeDeformation(0.0F))
                .m_171514_(40, 110)
                .m_171488_(-2.95F, 4.8F, -2.75F, 5.9F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-3.15F, 10.7F, 0.0F));
        PartDefinition leftLeg = root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(2, 150)
                .m_171488_(-2.7F, -0.3F, -2.6F, 5.4F, 6.4F, 5.2F, new CubeDeformation(0.0F))
                .m_171514_(40, 150)
                .m_171488_(-2.95F, 4.8F, -2.75F, 5.9F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(3.15F, 10.7F, 0.0F));

        // harness_r and harness_l share their pivot and cube and differ only in the sign of the
        // last angle (-0.48 and 0.48), so they are mirror images across the body's centre.
        body.m_171599_("harness_r", CubeListBuilder.m_171558_()
                .m_171514_(318, 2)
                .m_171488_(-0.7F, -6.0F, 0.0F, 1.4F, 12.0F, 0.55F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 4.0F, -4.0F, 0.0F, 0.0F, -0.48F));
        body.m_171599_("harness_l", CubeListBuilder.m_171558_()
                .m_171514_(325, 2)
                .m_171488_(-0.7F, -6.0F, 0.0F, 1.4F, 12.0F, 0.55F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 4.0F, -4.0F, 0.0F, 0.0F, 0.48F));
        // The loincloth hangs from a pivot at y 15.3 on the body and has no field, so it only
        // moves when the body does.
        body.m_171599_("loincloth", CubeListBuilder.m_171558_()
                .m_171514_(390, 2)
                .m_171488_(-3.2F, 0.0F, 0.0F, 6.4F, 5.5F, 0.9F, new CubeDeformation(0.0F))
                .m_171514_(408, 2)
                .m_171488_(-2.5F, 5.0F, 0.0F, 5.0F, 2.4F, 0.9F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 15.3F, -3.8F));
        // The 0.25 here is the centre that m_6973_ swings the tail around each frame (0.25 ±
        // 0.025), so the rest look is kept when the idle sway is at zero.
        PartDefinition tail = body.m_171599_("tail", CubeListBuilder.m_171558_()
                .m_171514_(423, 2)
                .m_171488_(-0.65F, 0.0F, 0.0F, 1.3F, 9.0F, 1.3F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 12.6F, 3.0F, 0.25F, 0.0F, 0.0F));
        // tail_tip is a child of tail with no field of its own, so it follows the tail's sway and
        // keeps its extra 0.18 bend relative to it.
        tail.m_171599_("tail_tip", CubeListBuilder.m_171558_()
                .m_171514_(432, 2)
                .m_171488_(-1.2F, 0.0F, -0.4F, 2.4F, 3.8F, 2.4F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 8.0F, 0.3F, 0.18F, 0.0F, 0.0F));

        // The "-1" and "1" parts are mirrored. Pivot x and the last angles flip sign, and each
        // ear's cube spans -2.6..0 or 0..2.6, so it always grows outward from its pivot at x ∓4.0.
        head.m_171599_("brow_-1", CubeListBuilder.m_171558_()
                .m_171514_(135, 21)
                .m_171488_(-1.6F, -0.8F, -0.45F, 3.2F, 1.1F, 1.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.45F, -4.1F, -4.05F, 0.0F, 0.0F, -0.16F));
        head.m_171599_("ear_-1", CubeListBuilder.m_171558_()
                .m_171514_(147, 21)
                .m_171488_(-2.6F, -0.6F, -0.3F, 2.6F, 1.6F, 2.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.0F, -2.4F, -0.2F, 0.0F, -0.10F, -0.22F));
        head.m_171599_("brow_1", CubeListBuilder.m_171558_()
                .m_171514_(179, 21)
                .m_171488_(-1.6F, -0.8F, -0.45F, 3.2F, 1.1F, 1.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.45F, -4.1F, -4.05F, 0.0F, 0.0F, 0.16F));
        head.m_171599_("ear_1", CubeListBuilder.m_171558_()
                .m_171514_(191, 21)
                .m_171488_(0.0F, -0.6F, -0.3F, 2.6F, 1.6F, 2.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.0F, -2.4F, -0.2F, 0.0F, 0.10F, 0.22F));
        // Each horn is a three-level chain (root, up, tip). Each pivot is measured from the
        // previous piece, so moving a horn root moves the whole horn. No horn part is posed in
        // m_6973_; the horns follow the head.
        PartDefinition hornLeft = head.m_171599_("horn_root_-1", CubeListBuilder.m_171558_()
                .m_171514_(210, 21)
                .m_171488_(-5.4F, -1.7F, -1.55F, 5.4F, 3.0F, 3.1F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.7F, -5.4F, -0.3F, 0.0F, -0.05F, -0.03F));
        PartDefinition hornLeftUp = hornLeft.m_171599_("horn_up_-1", CubeListBuilder.m_171558_()
                .m_171514_(230, 21)
                .m_171488_(-1.6F, -7.0F, -1.35F, 1.6F, 7.4F, 2.7F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.7F, -0.1F, 0.0F, 0.0F, 0.0F, -0.03F));
        hornLeftUp.m_171599_("horn_tip_-1", CubeListBuilder.m_171558_()
                .m_171514_(242, 21)
                .m_171488_(-0.65F, -3.0F, -0.9F, 1.3F, 3.3F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.8F, -6.7F, 0.0F, 0.0F, 0.0F, -0.10F));
        PartDefinition hornRight = head.m_171599_("horn_root_1", CubeListBuilder.m_171558_()
                .m_171514_(252, 21)
                .m_171488_(0.0F, -1.7F, -1.55F, 5.4F, 3.0F, 3.1F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(3.7F, -5.4F, -0.3F, 0.0F, 0.05F, 0.03F));
        PartDefinition hornRightUp = hornRight.m_171599_("horn_up_1", CubeListBuilder.m_171558_()
                .m_171514_(272, 21)
                .m_171488_(0.0F, -7.0F, -1.35F, 1.6F, 7.4F, 2.7F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.7F, -0.1F, 0.0F, 0.0F, 0.0F, 0.03F));
        hornRightUp.m_171599_("horn_tip_1", CubeListBuilder.m_171558_()
                .m_171514_(284, 21)
                .m_171488_(-0.65F, -3.0F, -0.9F, 1.3F, 3.3F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.8F, -6.7F, 0.0F, 0.0F, 0.0F, 0.10F));
        // horn_band is attached only under horn_root_1, so only that side carries it.
        hornRight.m_171599_("horn_band", CubeListBuilder.m_171558_()
                .m_171514_(294, 21)
                .m_171488_(-0.8F, -1.9F, -1.75F, 1.6F, 3.4F, 3.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(3.2F, -0.1F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The forearm pivot sits 4.6 down the arm, and the hand pivot sits 6.4 down the forearm.
        // m_6973_ bends at these pivots through the rightForearm and rightHand fields.
        PartDefinition rightForearmPart = rightArm.m_171599_("right_arm_forearm", CubeListBuilder.m_171558_()
                .m_171514_(360, 21)
                .m_171488_(-2.4F, 0.0F, -2.3F, 4.8F, 7.0F, 4.8F, new CubeDeformation(0.0F))
                .m_171514_(383, 21)
                .m_171488_(-2.65F, 4.5F, -2.55F, 5.3F, 2.0F, 5.3F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.3F, 4.6F, 0.2F));
        // The three small cubes start at x -2.05, -0.6 and 0.85, each 1.15 wide. That leaves a 0.3
        // gap between neighbours along the lower front of the hand.
        rightForearmPart.m_171599_("right_arm_hand", CubeListBuilder.m_171558_()
                .m_171514_(408, 21)
                .m_171488_(-2.3F, 0.0F, -2.2F, 4.6F, 3.3F, 4.6F, new CubeDeformation(0.0F))
                .m_171514_(430, 21)
                .m_171488_(-2.05F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F))
                .m_171514_(439, 21)
                .m_171488_(-0.6F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F))
                .m_171514_(448, 21)
                .m_171488_(0.85F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition leftForearmPart = leftArm.m_171599_("left_arm_forearm", CubeListBuilder.m_171558_()
                .m_171514_(2, 37)
                .m_171488_(-2.4F, 0.0F, -2.3F, 4.8F, 7.0F, 4.8F, new CubeDeformation(0.0F))
                .m_171514_(25, 37)
                .m_171488_(-2.65F, 4.5F, -2.55F, 5.3F, 2.0F, 5.3F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.3F, 4.6F, 0.2F));
        leftForearmPart.m_171599_("left_arm_hand", CubeListBuilder.m_171558_()
                .m_171514_(50, 37)
                .m_171488_(-2.3F, 0.0F, -2.2F, 4.6F, 3.3F, 4.6F, new CubeDeformation(0.0F))
                .m_171514_(72, 37)
                .m_171488_(-2.05F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F))
                .m_171514_(81, 37)
                .m_171488_(-0.6F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F))
                .m_171514_(90, 37)
                .m_171488_(0.85F, 2.5F, -2.55F, 1.15F, 1.4F, 1.5F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // left_pauldron exists only on the left arm and has no field, so it moves only with that
        // arm.
        leftArm.m_171599_("left_pauldron", CubeListBuilder.m_171558_()
                .m_171514_(99, 37)
                .m_171488_(-2.9F, -1.0F, -3.3F, 6.2F, 1.6F, 6.6F, new CubeDeformation(0.0F))
                .m_171514_(128, 37)
                .m_171488_(-2.9F, -1.4F, -3.3F, 6.2F, 0.45F, 6.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.2F, -2.4F, 0.0F, 0.0F, 0.0F, -0.08F));

        // The shin angle -0.12 and the hoof angle 0.12 are the same rest values m_6973_ writes
        // when the walk lift is zero. The hoof tilt cancels the shin tilt so the hoof sits level
        // at rest.
        PartDefinition rightShinPart = rightLeg.m_171599_("right_leg_shin", CubeListBuilder.m_171558_()
                .m_171514_(80, 110)
                .m_171488_(-2.15F, 0.0F, -1.75F, 4.3F, 6.1F, 4.5F, new CubeDeformation(0.0F))
                .m_171514_(115, 110)
                .m_171488_(-2.4F, 3.9F, -2.0F, 4.8F, 1.5F, 4.9F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 5.7F, 0.45F, -0.12F, 0.0F, 0.0F));
        rightShinPart.m_171599_("right_leg_hoof", CubeListBuilder.m_171558_()
                .m_171514_(150, 110)
                .m_171488_(-2.65F, 0.0F, -3.8F, 2.35F, 2.5F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(175, 110)
                .m_171488_(0.3F, 0.0F, -3.8F, 2.35F, 2.5F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(200, 110)
                .m_171488_(-2.65F, -0.45F, -2.8F, 5.3F, 0.75F, 4.4F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 5.25F, -0.75F, 0.12F, 0.0F, 0.0F));
        PartDefinition leftShinPart = leftLeg.m_171599_("left_leg_shin", CubeListBuilder.m_171558_()
                .m_171514_(80, 150)
                .m_171488_(-2.15F, 0.0F, -1.75F, 4.3F, 6.1F, 4.5F, new CubeDeformation(0.0F))
                .m_171514_(115, 150)
                .m_171488_(-2.4F, 3.9F, -2.0F, 4.8F, 1.5F, 4.9F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 5.7F, 0.45F, -0.12F, 0.0F, 0.0F));
        leftShinPart.m_171599_("left_leg_hoof", CubeListBuilder.m_171558_()
                .m_171514_(150, 150)
                .m_171488_(-2.65F, 0.0F, -3.8F, 2.35F, 2.5F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(175, 150)
                .m_171488_(0.3F, 0.0F, -3.8F, 2.35F, 2.5F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(200, 150)
                .m_171488_(-2.65F, -0.45F, -2.8F, 5.3F, 0.75F, 4.4F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 5.25F, -0.75F, 0.12F, 0.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 512, 512);
    }

    /**
     * Runs every frame in a fixed order: superclass pose, resets, walk and idle cycle, then an
     * optional action override. Each later stage overwrites only the values it names, so anything
     * an action branch leaves alone keeps its walk-cycle value.
     */
    @Override
    public void m_6973_(Minotaur entity, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        // Only the superclass sees the 0.72 factor. The local limbSwingAmount stays unscaled and
        // drives the walk terms below at full strength.
        super.m_6973_(entity, limbSwing, limbSwingAmount * 0.72F, age, yaw, pitch);
        // These values repeat the poses layer() gives head, hat, body, arms and legs. They are
        // rewritten every call so earlier changes to these offsets do not carry into this frame.
        f_102808_.m_104227_(0.0F, -6.5F, -0.5F);
        f_102809_.m_104227_(0.0F, -6.5F, -0.5F);
        f_102810_.m_104227_(0.0F, -3.5F, 0.0F);
        f_102811_.m_104227_(-7.3F, -2.8F, 0.0F);
        f_102812_.m_104227_(7.3F, -2.8F, 0.0F);
        f_102813_.m_104227_(-3.15F, 10.7F, 0.0F);
        f_102814_.m_104227_(3.15F, 10.7F, 0.0F);
        // The values set on these parts persist on the ModelPart objects. Without this reset, a
        // value an action branch set on a forearm or hand would linger into later frames after the
        // action ends. The hands are never set again below, so this is their only reset.
        rightForearm.f_104203_ = 0.0F;
        rightForearm.f_104204_ = 0.0F;
        rightForearm.f_104205_ = 0.0F;
        leftForearm.f_104203_ = 0.0F;
        leftForearm.f_104204_ = 0.0F;
        leftForearm.f_104205_ = 0.0F;
        rightHand.f_104203_ = 0.0F;
        rightHand.f_104204_ = 0.0F;
        rightHand.f_104205_ = 0.0F;
        leftHand.f_104203_ = 0.0F;
        leftHand.f_104204_ = 0.0F;
        leftHand.f_104205_ = 0.0F;

        // Example: with limbSwing 0 and limbSwingAmount 1, walk is 1, frontLift is 1 and backLift
        // is 0. That gives leftShin -0.12 + 0.52 = 0.40 and leftHoof 0.12 - 0.28 = -0.16, while
        // the right side stays at its rest values.
        float walk = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        // Splitting walk into two non-negative halves means only one leg bends at a time. The two
        // sides alternate as the cosine changes sign.
        float backLift = Math.max(0.0F, -walk);
        float frontLift = Math.max(0.0F, walk);
        rightShin.f_104203_ = -0.12F + backLift * 0.52F;
        leftShin.f_104203_ = -0.12F + frontLift * 0.52F;
        rightHoof.f_104203_ = 0.12F - backLift * 0.28F;
        leftHoof.f_104203_ = 0.12F - frontLift * 0.28F;
        // The forearms follow the opposite halves of walk. The right forearm bends up to 0.12
        // while walk is positive, and the left one while it is negative.
        rightForearm.f_104203_ = Math.max(0.0F, walk) * 0.12F;
        leftForearm.f_104203_ = Math.max(0.0F, -walk) * 0.12F;
        // The idle tail motion depends only on age, so it keeps running while standing still. Its
        // f_104204_ stays within ±0.18 and its f_104203_ within 0.225..0.275.
        tail.f_104204_ = (float) Math.sin(age * 0.075F) * 0.18F;
        tail.f_104203_ = 0.25F + (float) Math.sin(age * 0.055F) * 0.025F;
        // The term is added to whatever value f_102810_.f_104203_ holds after the superclass call,
        // with an amplitude of 0.018.
        f_102810_.f_104203_ += (float) Math.sin(age * 0.06F) * 0.018F;

        // Action animation ids as reported by the entity.
        int action = entity.actionAnimation();
        // Actions 1, 3 and 6 clamp the progress they use. Actions 5 and 7 use progress directly,
        // so values outside 0..1 extend their linear terms past the end values. Actions 2 and 4
        // ignore progress and loop on age.
        float progress = entity.actionProgress();
        // Example: at progress 0.5, smooth gives t = 0.5, so f_102808_.f_104203_ = 0.18 + 0.19 =
        // 0.37 and the arms reach halfway to their end values.
        if (action == Minotaur.CHARGE_WINDUP) {
            float t = smooth(progress);
            f_102808_.f_104203_ = 0.18F + t * 0.38F;
            f_102810_.f_104203_ = 0.08F + t * 0.16F;
            f_102811_.f_104203_ = -0.35F - t * 0.65F;
            f_102812_.f_104203_ = -0.25F - t * 0.48F;
            f_102811_.f_104205_ = -0.16F;
            f_102812_.f_104205_ = 0.16F;
            rightShin.f_104203_ = 0.20F + t * 0.30F;
            leftShin.f_104203_ = 0.20F + t * 0.30F;
            rightHoof.f_104203_ = -0.08F;
            leftHoof.f_104203_ = -0.08F;
        } else if (action == Minotaur.CHARGING) {
            float shake = (float) Math.sin(age * 1.25F);
            f_102808_.f_104203_ = 0.72F;
            f_102810_.f_104203_ = 0.48F;
            f_102811_.f_104203_ = -1.18F + shake * 0.18F;
            f_102812_.f_104203_ = -0.92F - shake * 0.18F;
            f_102813_.f_104203_ = shake * 0.72F;
            f_102814_.f_104203_ = -shake * 0.72F;
            rightShin.f_104203_ = 0.15F + Math.max(0.0F, -shake) * 0.62F;
            leftShin.f_104203_ = 0.15F + Math.max(0.0F, shake) * 0.62F;
        } else if (action == Minotaur.SLAM_WINDUP) {
            float throwPhase = smooth(clamp(progress / 0.68F));
            float absorb = smooth(clamp((progress - 0.68F) / 0.32F));
            f_102810_.f_104203_ = 0.08F + absorb * 0.46F;
            f_102808_.f_104203_ = 0.12F + absorb * 0.34F;
            f_102811_.f_104203_ = -0.55F - throwPhase * 1.78F + absorb * 3.05F;
            f_102812_.f_104203_ = -0.45F - throwPhase * 1.35F + absorb * 2.15F;
            rightForearm.f_104203_ = -0.25F * throwPhase + absorb * 0.95F;
            leftForearm.f_104203_ = -0.18F * throwPhase + absorb * 0.65F;
            f_102811_.f_104205_ = -0.22F;
            f_102812_.f_104205_ = 0.22F;
            rightShin.f_104203_ = 0.30F + throwPhase * 0.30F;
            leftShin.f_104203_ = 0.30F + throwPhase * 0.30F;
        } else if (action == Minotaur.FRENZY) {
            float stomp = (float) Math.sin(age * 0.92F);
            f_102808_.f_104203_ = 0.42F;
            f_102810_.f_104203_ = 0.30F;
            f_102811_.f_104203_ = -0.62F + stomp * 0.95F;
            f_102812_.f_104203_ = -0.48F - stomp * 0.95F;
            f_102813_.f_104203_ = stomp * 1.05F;
            f_102814_.f_104203_ = -stomp * 1.05F;
            rightShin.f_104203_ = 0.10F + Math.max(0.0F, -stomp) * 0.78F;
            leftShin.f_104203_ = 0.10F + Math.max(0.0F, stomp) * 0.78F;
            rightHoof.f_104203_ = 0.10F - Math.max(0.0F, -stomp) * 0.34F;
            leftHoof.f_104203_ = 0.10F - Math.max(0.0F, stomp) * 0.34F;
            tail.f_104204_ = (float) Math.sin(age * 0.32F) * 0.34F;
        } else if (action == Minotaur.AXE_CLEAVE) {
            float wind = (float) Math.sin(progress * Math.PI);
            float side = progress * 2.0F - 1.0F;
            f_102810_.f_104204_ = side * 0.28F * wind;
            f_102808_.f_104204_ = -side * 0.16F * wind;
            f_102811_.f_104203_ = -0.55F - 0.65F * wind;
            f_102811_.f_104204_ = -1.05F + progress * 2.10F;
            f_102811_.f_104205_ = -0.65F + progress * 1.05F;
            rightForearm.f_104203_ = -0.45F + progress * 0.85F;
            f_102812_.f_104203_ = -0.22F + wind * 0.35F;
        } else if (action == Minotaur.OVERHEAD) {
            float wind = smooth(clamp(progress / 0.58F));
            float strike = smooth(clamp((progress - 0.58F) / 0.24F));
            float recover = smooth(clamp((progress - 0.82F) / 0.18F));
            f_102810_.f_104203_ = -0.04F + strike * 0.58F - recover * 0.30F;
            f_102808_.f_104203_ = 0.08F + strike * 0.42F - recover * 0.18F;
            f_102811_.f_104203_ = -0.40F - wind * 2.28F + strike * 3.42F - recover * 1.10F;
            f_102811_.f_104205_ = -0.28F - wind * 0.18F + strike * 0.28F;
            rightForearm.f_104203_ = -0.35F * wind + strike * 1.12F - recover * 0.42F;
            f_102812_.f_104203_ = -0.45F - wind * 1.10F + strike * 1.45F;
            f_102812_.f_104205_ = 0.28F;
            rightShin.f_104203_ = 0.22F + wind * 0.30F;
            leftShin.f_104203_ = 0.22F + wind * 0.30F;
        } else if (action == Minotaur.SWEEP_COMBO) {
            float spin = (float) Math.sin(progress * Math.PI * 4.0F);
            float arc = (float) Math.sin(progress * Math.PI);
            f_102810_.f_104204_ = spin * 0.52F * arc;
            f_102808_.f_104204_ = -spin * 0.22F * arc;
            f_102811_.f_104203_ = -0.62F - 0.45F * arc;
            f_102811_.f_104204_ = -spin * 1.12F;
            f_102811_.f_104205_ = -0.72F + spin * 0.42F;
            rightForearm.f_104203_ = -0.24F + Math.abs(spin) * 0.58F;
            f_102812_.f_104203_ = -0.28F + arc * 0.25F;
            f_102812_.f_104204_ = spin * 0.55F;
            f_102812_.f_104205_ = 0.24F - spin * 0.18F;
            tail.f_104204_ = -spin * 0.30F;
        }
    }

    /**
     * NaN passes through unchanged, because Math.min and Math.max both return NaN when either
     * argument is NaN.
     */
    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    // Smoothstep easing over the clamped 0..1 range.
    private static float smooth(float value) {
        // Clamping here lets callers pass raw window ratios such as (progress - 0.58F) / 0.24F,
        // which fall below 0 or above 1 outside their window.
        float t = clamp(value);
        // Example: an input of 0.25 gives 0.0625 * 2.5 = 0.15625. The ends map 0 to 0 and 1 to 1
        // with zero slope, so chained windows join without a jump in speed.
        return t * t * (3.0F - 2.0F * t);
    }
}
