// Stand-in for Minecraft's PathNavigation: records where the mob was sent; the host does no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 target;
    private Entity targetEntity;

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        return true;
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        targetEntity = entity;
        target = null;
        return true;
    }

    /** stop */
    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    /** Host-side: the position the mob is heading for, or null. */
    public Vec3 target() { return targetEntity != null ? targetEntity.m_20182_() : target; }
}
