// Stand-in for Minecraft's EntityRenderDispatcher: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Player renderers by skin model: "default" and "slim". */
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    /** Host: builds the renderer of every registered provider, and the two player skins. */
    public void build(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    /** getRenderer: a type with no registered renderer gets a vanilla-like one that marks the entity's origin. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> new EntityRenderer<Entity>(null) {
            @Override
            public void m_7392_(Entity e, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
                buffers.m_6299_(RenderType.m_110458_(m_5478_(e))).m_252986_(pose.m_85850_().m_252922_(), 0.0F, 0.0F, 0.0F).m_5752_();
            }

            @Override
            public ResourceLocation m_5478_(Entity e) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
                return new ResourceLocation(id.m_135827_(), "textures/entity/" + id.m_135815_() + ".png");
            }
        });
    }
}
