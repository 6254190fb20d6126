// Stand-in for Mojang's VertexConsumer: plain replacement so the mod runs without the game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Keeps the transformed position of every vertex it is given. */
public class VertexConsumer {
    public final List<Vector3f> vertices = new ArrayList<>();

    /** vertex */
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        vertices.add(pose.transformPosition(x, y, z, new Vector3f()));
        return this;
    }

    /** color */
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** uv */
    public VertexConsumer m_7421_(float u, float v) { return this; }

    /** overlayCoords */
    public VertexConsumer m_86008_(int overlay) { return this; }

    /** uv2 */
    public VertexConsumer m_85969_(int packedLight) { return this; }

    /** normal */
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

    /** endVertex */
    public void m_5752_() {}
}
