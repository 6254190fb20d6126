// Stand-in for Minecraft's ModelPart: plain replacement so the mod runs without the game.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    /** x, y, z: the pivot, in model pixels */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot: radians */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    public final List<Cube> cubes;
    public final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** setPos */
    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    /** copyFrom: the other part's pivot and rotation */
    public void m_104315_(ModelPart part) {
        m_104227_(part.f_104200_, part.f_104201_, part.f_104202_);
        f_104203_ = part.f_104203_;
        f_104204_ = part.f_104204_;
        f_104205_ = part.f_104205_;
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render */
    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        m_104306_(pose, buffer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render: the eight corners of every cube of this part and its visible children. */
    public void m_104306_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        for (Cube cube : cubes) {
            // Each cube gives only its eight corners: bits 1, 2 and 4 of corner pick the max x, y
            // and z, so corner 5 is (maxX, minY, maxZ). Minecraft emits six quads per cube, each
            // of four vertices with UVs and normals.
            for (int corner = 0; corner < 8; corner++) {
                buffer.m_252986_(pose.m_85850_().m_252922_(), ((corner & 1) == 0 ? cube.minX : cube.maxX) / 16.0F,
                                ((corner & 2) == 0 ? cube.minY : cube.maxY) / 16.0F, ((corner & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0F)
                        .m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                        .m_86008_(overlay).m_85969_(light).m_5752_();
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(pose, buffer, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {}
}
