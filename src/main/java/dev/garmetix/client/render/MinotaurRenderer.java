/*
 * Registers and defines the minotaur renderer: a mob renderer over a baked MinotaurModel with one
 * fixed texture, with MinotaurEyesLayer drawn on top.
 */
package dev.garmetix.client.render;

import dev.garmetix.lycan.Minotaur;
import dev.garmetix.lycan.MinotaurContent;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The minotaur: a single texture plus the emissive eyes layer.
 */
@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class MinotaurRenderer
        extends MobRenderer<Minotaur, MinotaurModel> {

    public MinotaurRenderer(final EntityRendererProvider.Context context) {
        // The model is baked from MinotaurModel's layer definition each time a renderer is built;
        // 0.92 is the shadow radius.
        super(context, new MinotaurModel(MinotaurModel.layer().m_171564_()), 0.92F);
        this.m_115326_(new MinotaurEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(final Minotaur minotaur) {
        // Every minotaur gets the same texture; the entity argument is not consulted.
        return new ResourceLocation("garmetix", "textures/entity/minotaur.png");
    }

    @SubscribeEvent
    public static void register(final EntityRenderersEvent.RegisterRenderers event) {
        // Runs on the mod bus and binds the minotaur entity type to this constructor.
        event.registerEntityRenderer(MinotaurContent.MINOTAUR, MinotaurRenderer::new);
    }
}
