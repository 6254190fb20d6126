// Stand-in for Minecraft's CubeListBuilder: plain replacement so the mod runs without the game.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();

    /** create */
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /** texOffs: the host draws no texture. */
    public CubeListBuilder m_171514_(int u, int v) { return this; }

    /** mirror: the host draws no texture. */
    public CubeListBuilder m_171555_(boolean mirror) { return this; }

    /** addBox */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        float g = deformation.grow();
        cubes.add(new ModelPart.Cube(x - g, y - g, z - g, x + width + g, y + height + g, z + depth + g));
        return this;
    }

    /** addBox, with a texture scale that only changes the UVs */
    public CubeListBuilder m_171496_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation,
                                     float uScale, float vScale) {
        return m_171488_(x, y, z, width, height, depth, deformation);
    }
}
