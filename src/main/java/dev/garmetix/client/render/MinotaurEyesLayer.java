/*
 * Supplies the render type for the minotaur's eyes layer; the inherited EyesLayer drawing code
 * does the actual rendering with it.
 */
package dev.garmetix.client.render;

import dev.garmetix.lycan.Minotaur;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Emissive eyes on the minotaur, using vanilla's eyes render type.
 */
public final class MinotaurEyesLayer extends EyesLayer<Minotaur, MinotaurModel> {
    /**
     * Built once and reused for every frame and every minotaur instead of on each call.
     */
    private static final RenderType EYES =
            RenderType.m_110488_(new ResourceLocation("garmetix", "textures/entity/minotaur_eyes.png"));

    public MinotaurEyesLayer(final RenderLayerParent<Minotaur, MinotaurModel> parent) {
        super(parent);
    }

    @Override
    public RenderType m_5708_() {
        return EYES;
    }
}
