// Stand-in for Minecraft's ItemEntity: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** setItem */
    public void m_32045_(ItemStack item) { this.item = item; }

    /** setDefaultPickUpDelay */
    public void m_32060_() { pickupDelay = 10; }

    /** playerTouch: once the pickup delay is over the stack goes into the player's inventory; the entity goes when it is empty. */
    public void m_6123_(Player player) {
        if (pickupDelay == 0 && player.m_150109_().m_36054_(item) && item.m_41619_()) m_146870_();
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (pickupDelay > 0) pickupDelay--;
    }
}
