/*
 * Client-only renderer that draws the Dracula model with its texture. While the synced swarm count
 * is above zero, it also draws seven bats from the vanilla bat model circling the entity. Each bat
 * has its own orbit, bobbing height and wing flap, and all are scaled by how much swarm time is
 * left. register binds this renderer to DraculaContent.DRACULA on the client mod bus.
 */
package dev.garmetix.dracula;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DraculaRenderer extends MobRenderer<Dracula, DraculaModel> {
  /**
   * One part tree is shared by all seven bats. Its body and wing angles are overwritten before
   * each draw, so no bat's pose carries over to the next.
   */
  private final ModelPart bat = BatModel.m_170428_().m_171564_();

  @Override
  public void m_7392_(Dracula entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
    super.m_7392_(entity, entityYaw, partialTicks, pose, buffers, packedLight);
    int swarmTicks = entity.swarmTicks();
    // The server lowers SWARM in steps of 5 from 200. At 0 only the Dracula model is drawn.
    if (swarmTicks <= 0) return;
    float time = entity.f_19797_ + partialTicks;
    for (int i = 0; i < 7; i++) {
      // seven bats spread evenly around the circle
      float angle = time * 0.09f + i * 0.8975979f;
      // i % 3 gives three radii, 1.2, 1.38 and 1.56, and on the next line three base heights,
      // 0.75, 1.2 and 1.65. The heights bob by up to 0.22.
      float orbit = 1.2f + (i % 3) * 0.18f;
      // The bats stay full size until swarmTicks drops below 30, then shrink linearly: at 15 the
      // factor is 0.5. Because SWARM arrives in steps of 5, they shrink in steps.
      float appear = Math.min(1f, swarmTicks / 30f);
      pose.m_85836_();
      pose.m_85837_(Math.cos(angle) * orbit, 0.75 + (i % 3) * 0.45 + Math.sin(time * 0.12 + i) * 0.22, Math.sin(angle) * orbit);
      pose.m_252781_(new Quaternionf().rotateY(-angle));
      // The y factor is the negative of the x and z factors. All three scale with appear.
      pose.m_85841_(0.55f * appear, -0.55f * appear, 0.55f * appear);
      ModelPart body = bat.m_171324_("body");
      body.f_104203_ = 0.5f;
      // The flap is offset by i so the bats are out of phase. The wing tips swing half as far as
      // the wings.
      float flap = (float)Math.cos(time * 1.3 + i) * 0.9f;
      ModelPart rightWing = body.m_171324_("right_wing");
      ModelPart leftWing = body.m_171324_("left_wing");
      rightWing.f_104204_ = flap;
      leftWing.f_104204_ = -flap;
      rightWing.m_171324_("right_wing_tip").f_104204_ = flap * 0.5f;
      leftWing.m_171324_("left_wing_tip").f_104204_ = -flap * 0.5f;
      bat.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(BAT)), packedLight, OverlayTexture.f_118083_);
      pose.m_85849_();
    }
  }
  private static final ResourceLocation BAT = new ResourceLocation("minecraft", "textures/entity/bat.png");

  public DraculaRenderer(EntityRendererProvider.Context context) {
    // The model is built directly from DraculaModel.layer() on each construction instead of from
    // the context.
    super(context, new DraculaModel(DraculaModel.layer().m_171564_()), 0.45f);
  }

  @Override
  public ResourceLocation m_5478_(Dracula entity) { return DraculaContent.id("textures/entity/dracula.png"); }

  @SubscribeEvent
  public static void register(EntityRenderersEvent.RegisterRenderers event) {
    // This reads DraculaContent.DRACULA when the event fires, so entity-type registration must
    // have run before it.
    event.registerEntityRenderer(DraculaContent.DRACULA, DraculaRenderer::new);
  }
}
