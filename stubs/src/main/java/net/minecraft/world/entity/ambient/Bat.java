// Stand-in for Minecraft's Bat: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); }

    /** setResting: no AI runs in the host, so resting is not kept. */
    public void m_27456_(boolean resting) {}
}
