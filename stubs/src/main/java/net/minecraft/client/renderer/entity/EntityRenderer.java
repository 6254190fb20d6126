// Stand-in for Minecraft's EntityRenderer: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /** render */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {}

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** shouldShowName */
    protected boolean m_6512_(T entity) { return entity.m_7770_() != null; }
}
