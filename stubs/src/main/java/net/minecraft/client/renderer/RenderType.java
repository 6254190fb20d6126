// Stand-in for Minecraft's RenderType: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing one texture; equal names and textures are the same render type. */
public record RenderType(String name, ResourceLocation texture) {
    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) { return new RenderType("armor_cutout_no_cull", texture); }

    /** eyes */
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
}
