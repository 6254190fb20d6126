// Stand-in for Minecraft's EntityRendererProvider: plain replacement so the mod runs without the game.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What a renderer is built with; the stand-in needs nothing from it. */
    class Context {}
}
