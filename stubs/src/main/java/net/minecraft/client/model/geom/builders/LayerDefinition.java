// Stand-in for Minecraft's LayerDefinition: plain replacement so the mod runs without the game.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh and the size of the texture its UVs refer to. */
public record LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
    /** create */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    /** bakeRoot */
    public ModelPart m_171564_() { return mesh.m_171576_().bake(); }
}
