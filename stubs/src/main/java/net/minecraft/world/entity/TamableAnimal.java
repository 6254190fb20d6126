// Stand-in for Minecraft's TamableAnimal: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends PathfinderMob {
    private UUID owner;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    /** getOwnerUUID */
    public UUID m_21805_() { return owner; }

    /** setOwnerUUID */
    public void m_21816_(UUID owner) { this.owner = owner; }

    /** setTame */
    public void m_7105_(boolean tame) { this.tame = tame; }

    public boolean isTame() { return tame; }

    /** setOrderedToSit: no AI runs in the host, so sitting is not kept. */
    public void m_21839_(boolean sit) {}
}
