// Stand-in for Minecraft's BatRenderer: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BatModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

public class BatRenderer extends MobRenderer<Bat, BatModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/bat.png");

    public BatRenderer(EntityRendererProvider.Context context) {
        super(context, new BatModel(BatModel.m_170428_().m_171564_()), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(Bat bat) { return TEXTURE; }
}
