// Stand-in for Mojang's PoseStack: plain replacement so the mod runs without the game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Scaling here leaves the normal matrix untouched, unlike Minecraft, whose scale also scales it by
 * the inverse factors.
 */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    /** translate */
    public void m_252880_(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }

    /** scale */
    public void m_85841_(float x, float y, float z) { poses.peek().pose.scale(x, y, z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        poses.peek().pose.rotate(rotation);
        poses.peek().normal.rotate(rotation);
    }

    /** pushPose */
    public void m_85836_() { poses.push(new Pose(new Matrix4f(poses.peek().pose), new Matrix3f(poses.peek().normal))); }

    /** popPose */
    public void m_85849_() { poses.pop(); }

    /** last */
    public Pose m_85850_() { return poses.peek(); }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        /** pose */
        public Matrix4f m_252922_() { return pose; }

        /** normal */
        public Matrix3f m_252943_() { return normal; }
    }
}
