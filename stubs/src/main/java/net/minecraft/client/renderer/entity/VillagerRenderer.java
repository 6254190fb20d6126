// Stand-in for Minecraft's VillagerRenderer: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends MobRenderer<Villager, VillagerModel<Villager>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/villager/villager.png");

    /**
     * Adds none of the game's head, profession or crossed-arms item layers.
     */
    public VillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(LayerDefinition.m_171565_(VillagerModel.m_171051_(), 64, 64).m_171564_()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Villager villager) { return TEXTURE; }
}
