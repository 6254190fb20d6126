// Stand-in for Minecraft's LivingEntityRenderer: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    /**
     * shadowRadius is dropped here; the game keeps it as the renderer's shadow size.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    @Override
    public M m_7200_() { return f_115290_; }

    /** render: poses the model from the entity, draws it with its texture unless invisible, then every layer. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        float bodyRot = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTick;
        float headRot = entity.f_20886_ + (entity.f_20885_ - entity.f_20886_) * partialTick - bodyRot;
        float age = entity.f_19797_ + partialTick;
        float swing = entity.f_267362_.m_267590_(partialTick);
        float amount = entity.f_267362_.m_267711_(partialTick);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        f_115290_.m_6973_(entity, swing, amount, age, headRot, entity.m_146909_());
        if (!entity.m_20145_()) {
            // The overlay is always NO_OVERLAY here; the game passes the hurt and death tint, and
            // draws an invisible entity translucent for a viewer who can still see it.
            f_115290_.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), packedLight, OverlayTexture.f_118083_,
                    1.0F, 1.0F, 1.0F, 1.0F);
        }
        // The game skips layers for spectators.
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(pose, buffers, packedLight, entity, swing, amount, partialTick, age, headRot, entity.m_146909_());
        }
        pose.m_85849_();
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}
}
