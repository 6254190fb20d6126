/*
 * Builds four armor models, one each for the helmet, chest, legs and boots, from a shared layer
 * builder and returns them by equipment slot. createLayer runs once per piece when the class
 * initializes, adding only that piece's cubes while keeping every humanoid part name present.
 * forSlot picks the model, and animate, given the chest slot and its model, tilts the cape that
 * only the chest layer contains.
 */
package dev.garmetix.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class VampireArmorModel {
    private VampireArmorModel() {
    }

    // One model per equipment slot; each layer only holds the cubes of its own piece.
    private static final HumanoidModel<LivingEntity> HELMET = new HumanoidModel<>(createLayer(Piece.HELMET).m_171564_());
    private static final HumanoidModel<LivingEntity> CHEST = new HumanoidModel<>(createLayer(Piece.CHEST).m_171564_());
    private static final HumanoidModel<LivingEntity> LEGS = new HumanoidModel<>(createLayer(Piece.LEGS).m_171564_());
    private static final HumanoidModel<LivingEntity> BOOTS = new HumanoidModel<>(createLayer(Piece.BOOTS).m_171564_());

    /**
     * HEAD, LEGS and FEET map to their own models; every other slot, including both hands, falls
     * through to the chest model.
     */
    public static HumanoidModel<LivingEntity> forSlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.HEAD) {
            return HELMET;
        }
        if (slot == EquipmentSlot.LEGS) {
            return LEGS;
        }
        if (slot == EquipmentSlot.FEET) {
            return BOOTS;
        }
        return CHEST;
    }

    // Only the chest model has the cape; it sways with the arm swing.
    public static void animate(EquipmentSlot slot, HumanoidModel<LivingEntity> model) {
        if (slot != EquipmentSlot.CHEST) {
            return;
        }
        // The cape is a child of the body part and exists only in the chest layer, so this lookup
        // needs the model that forSlot returned for CHEST.
        ModelPart cape = model.f_102810_.m_171324_("cape");
        // The tilt grows with the difference between the two parts' rotations, capped at 1.2:
        // equal rotations give 0.10, and a difference of 1.2 or more gives 0.10 + 0.264 = 0.364.
        cape.f_104203_ = 0.10F + Math.min(1.2F, Math.abs(model.f_102813_.f_104203_ - model.f_102814_.f_104203_)) * 0.22F;
        // This one uses the sum instead, so opposite rotations of equal size cancel to 0 and a sum
        // of 1.0 gives 0.025.
        cape.f_104205_ = (model.f_102813_.f_104203_ + model.f_102814_.f_104203_) * 0.025F;
    }

    private enum Piece {
        HELMET,
        CHEST,
        LEGS,
        BOOTS
    }

    /**
     * Every layer defines head, hat, body, both arms and both legs, empty where this piece has no
     * cubes, because the HumanoidModel built from the layer looks each of those parts up by name.
     */
    private static LayerDefinition createLayer(Piece part) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        CubeListBuilder head = CubeListBuilder.m_171558_();
        // The helmet is three head cubes, each at its own texture offset in the shared sheet.
        if (part == Piece.HELMET) {
            head = head.m_171514_(0, 0).m_171488_(-5F, -9F, -5F, 10F, 1F, 10F, new CubeDeformation(0.02F));
        }
        if (part == Piece.HELMET) {
            head = head.m_171514_(42, 0).m_171488_(-3.5F, -15F, -3.5F, 7F, 6F, 7F, new CubeDeformation(0.02F));
        }
        if (part == Piece.HELMET) {
            head = head.m_171514_(72, 0).m_171488_(-3.5F, -10.4F, -3.5F, 7F, 1F, 7F, new CubeDeformation(0.06F));
        }
        root.m_171599_("head", head, PartPose.m_171423_(0F, 0F, 0F, 0F, 0F, 0F));
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171423_(0F, 0F, 0F, 0F, 0F, 0F));

        CubeListBuilder body = CubeListBuilder.m_171558_();
        // The chest adds a body plate plus a thin 8 by 2 by 1 strip set behind it at z 1.7.
        if (part == Piece.CHEST) {
            body = body.m_171514_(102, 0).m_171488_(-4F, 0F, -2F, 8F, 12F, 4F, new CubeDeformation(0.30F));
        }
        if (part == Piece.CHEST) {
            body = body.m_171514_(0, 18).m_171488_(-4F, -1F, 1.7F, 8F, 2F, 1F, new CubeDeformation(0.05F));
        }
        PartDefinition bodyPart = root.m_171599_("body", body, PartPose.m_171423_(0F, 0F, 0F, 0F, 0F, 0F));

        CubeListBuilder rightArm = CubeListBuilder.m_171558_();
        if (part == Piece.CHEST) {
            rightArm = rightArm.m_171514_(20, 18).m_171488_(-3F, -2F, -2F, 4F, 12F, 4F, new CubeDeformation(0.30F));
        }
        // Arm pivots sit 5 units to either side of centre and 2 down; each arm cube is offset so
        // it extends outward from its pivot.
        root.m_171599_("right_arm", rightArm, PartPose.m_171423_(-5F, 2F, 0F, 0F, 0F, 0F));

        CubeListBuilder leftArm = CubeListBuilder.m_171558_();
        if (part == Piece.CHEST) {
            leftArm = leftArm.m_171514_(38, 18).m_171488_(-1F, -2F, -2F, 4F, 12F, 4F, new CubeDeformation(0.30F));
        }
        root.m_171599_("left_arm", leftArm, PartPose.m_171423_(5F, 2F, 0F, 0F, 0F, 0F));

        CubeListBuilder rightLeg = CubeListBuilder.m_171558_();
        if (part == Piece.LEGS) {
            rightLeg = rightLeg.m_171514_(80, 18).m_171488_(-2F, 0F, -2F, 4F, 12F, 4F, new CubeDeformation(0.20F));
        }
        // Boots cover only the lowest 5 of the leg's 12 units, starting at y 7, and are inflated
        // by 0.38, compared with 0.20 for the full-length leggings cube.
        if (part == Piece.BOOTS) {
            rightLeg = rightLeg.m_171514_(0, 40).m_171488_(-2F, 7F, -2F, 4F, 5F, 4F, new CubeDeformation(0.38F));
        }
        root.m_171599_("right_leg", rightLeg, PartPose.m_171423_(-1.9F, 12F, 0F, 0F, 0F, 0F));

        CubeListBuilder leftLeg = CubeListBuilder.m_171558_();
        if (part == Piece.LEGS) {
            leftLeg = leftLeg.m_171514_(98, 18).m_171488_(-2F, 0F, -2F, 4F, 12F, 4F, new CubeDeformation(0.20F));
        }
        if (part == Piece.BOOTS) {
            leftLeg = leftLeg.m_171514_(18, 40).m_171488_(-2F, 7F, -2F, 4F, 5F, 4F, new CubeDeformation(0.38F));
        }
        root.m_171599_("left_leg", leftLeg, PartPose.m_171423_(1.9F, 12F, 0F, 0F, 0F, 0F));

        if (part == Piece.CHEST) {
            // The cape is attached to the body rather than the root, so it moves with the body; it
            // hangs 19 units from a point 1 down and 2.65 back.
            bodyPart.m_171599_("cape",
                    CubeListBuilder.m_171558_().m_171514_(56, 18).m_171488_(-5F, 0F, 0F, 10F, 19F, 1F, new CubeDeformation(0F)),
                    PartPose.m_171423_(0F, 1F, 2.65F, 0.10F, 0F, 0F)
            );
        }
        // All cube texture offsets above are read against a 128 by 128 texture.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
