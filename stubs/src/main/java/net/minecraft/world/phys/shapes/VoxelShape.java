// Stand-in for Minecraft's VoxelShape: plain replacement so the mod runs without the game.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A union of boxes in block-local coordinates (0..1). */
public class VoxelShape {
    public final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }
}
