/*
 * Humanoid model whose layer() builds the part tree that the constructor receives. layer() defines
 * the names "head", "hat", "body" and the two arms and legs, which HumanoidModel's constructor
 * looks up. Each part is a base cube plus thin extra cubes, drawn against a 512 by 512 texture.
 */
package dev.garmetix.dracula;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class DraculaModel extends HumanoidModel<Dracula> {
  public DraculaModel(ModelPart root) { super(root); }

  public static LayerDefinition layer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.m_171576_();
    // The four extra head cubes start just past the base cube's -4 edges, for example at -4.15 and
    // -4.18 in z and -4.2 in x. The two cubes at x -4.2 and 3.2 are each 1 wide, so they mirror
    // each other at -4.2 to -3.2 and 3.2 to 4.2.
    root.m_171599_("head", CubeListBuilder.m_171558_()
      .m_171514_(0, 0).m_171496_(-4, -8, -4, 8, 8, 8, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(33, 0).m_171496_(-4, -8.2f, -4.15f, 8, 2, 8, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(66, 0).m_171496_(-4.2f, -6, -3.7f, 1, 3, 7, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(83, 0).m_171496_(3.2f, -6, -3.7f, 1, 3, 7, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(100, 0).m_171496_(-1, -6.25f, -4.18f, 2, 1, 1, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(0, 0, 0));
    // "hat" has no cubes, but it must exist because HumanoidModel looks it up by name when it is
    // constructed.
    root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 0, 0));
    // The side cubes come in mirrored pairs about x = 0. For example, -4.6 with width 3 spans -4.6
    // to -1.6, matching 1.6 to 4.6, and -4.15 with width 2 matches 2.15 to 4.15.
    root.m_171599_("body", CubeListBuilder.m_171558_()
      .m_171514_(0, 17).m_171496_(-4, 0, -2, 8, 12, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(25, 17).m_171496_(-4.5f, 1, 2, 9, 21, 1, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(46, 17).m_171496_(-4.6f, 10, -2.45f, 3, 12, 5, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(63, 17).m_171496_(1.6f, 10, -2.45f, 3, 12, 5, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(80, 17).m_171496_(-5, -3, 2, 10, 6, 1, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(103, 17).m_171496_(-5, -3, -1, 1, 6, 3, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(112, 17).m_171496_(4, -3, -1, 1, 6, 3, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(121, 17).m_171496_(-4.15f, 0, -2.2f, 2, 7, 1, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(0, 40).m_171496_(2.15f, 0, -2.2f, 2, 7, 1, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(0, 0, 0));
    // The arms pivot at x -5 and 5. The right arm's cubes start at x -3 and the left arm's at -1,
    // each 4 wide, so -3 to 1 mirrors -1 to 3 about each pivot.
    root.m_171599_("right_arm", CubeListBuilder.m_171558_()
      .m_171514_(7, 40).m_171496_(-3, -2, -2, 4, 10, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(24, 40).m_171496_(-3, 8, -2, 4, 1, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(41, 40).m_171496_(-3, 9, -2, 4, 1, 4, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(-5, 2, 0));
    root.m_171599_("left_arm", CubeListBuilder.m_171558_()
      .m_171514_(58, 40).m_171496_(-1, -2, -2, 4, 10, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(75, 40).m_171496_(-1, 8, -2, 4, 1, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(92, 40).m_171496_(-1, 9, -2, 4, 1, 4, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(5, 2, 0));
    // Each leg stacks a 3-high cube starting at y 9 under a 9-high cube starting at 0, so the leg
    // covers 12 units. That matches the pivot height of 12.
    root.m_171599_("right_leg", CubeListBuilder.m_171558_()
      .m_171514_(109, 40).m_171496_(-2, 0, -2, 4, 9, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(0, 55).m_171496_(-2, 9, -2.15f, 4, 3, 4, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(-1.9f, 12, 0));
    root.m_171599_("left_leg", CubeListBuilder.m_171558_()
      .m_171514_(17, 55).m_171496_(-2, 0, -2, 4, 9, 4, new CubeDeformation(0f), 0.25f, 0.25f)
      .m_171514_(34, 55).m_171496_(-2, 9, -2.15f, 4, 3, 4, new CubeDeformation(0f), 0.25f, 0.25f),
      PartPose.m_171419_(1.9f, 12, 0));
    // All the offset pairs above are read against this 512 by 512 size. Changing it without
    // changing them shifts every cube's texture.
    return LayerDefinition.m_171565_(mesh, 512, 512);
  }
}
