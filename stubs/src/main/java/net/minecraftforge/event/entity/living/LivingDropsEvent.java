// Stand-in for Forge's LivingDropsEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, int lootingLevel, boolean recentlyHit) {
        super(entity);
        // Drops the source, looting level and hit flag, which Forge exposes.
        this.drops = drops;
    }

    @Override
    public boolean isCancelable() { return true; }

    public Collection<ItemEntity> getDrops() { return drops; }
}
