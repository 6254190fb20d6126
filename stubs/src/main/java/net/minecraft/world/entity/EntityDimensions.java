// Stand-in for Minecraft's EntityDimensions: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float width;
    public final float height;

    public EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    /** makeBoundingBox: centred on x/z, standing on y. */
    public AABB m_20393_(Vec3 pos) {
        double w = width / 2.0;
        return new AABB(pos.f_82479_ - w, pos.f_82480_, pos.f_82481_ - w, pos.f_82479_ + w, pos.f_82480_ + height, pos.f_82481_ + w);
    }
}
