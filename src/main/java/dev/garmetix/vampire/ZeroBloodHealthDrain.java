package dev.garmetix.vampire;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Sets a living entity's health to the given amount, never below 1 HP.
 * Entities already at or below 1 HP are left untouched.
 */
public final class ZeroBloodHealthDrain {
    private ZeroBloodHealthDrain() {}
    public static void drainTo(Entity entity, float amount) {
        // Health can also be raised. Only the 1 HP floor is enforced, so an amount of 0.5 sets
        // health to 1.0.
        if (!(entity instanceof LivingEntity living) || living.m_21223_() <= 1.0F) return;
        living.m_21153_(Math.max(1.0F, amount));
    }
}
