/*
 * Stops mobs of VampireVillager's mob type from turning on a VampireVillager. One handler clears a
 * new target, and the other cancels the attack itself and drops the mob's current target.
 */
package dev.garmetix.vampire;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireVillagerFriendshipEvents {
    private VampireVillagerFriendshipEvents() {
    }

    /**
     * Highest priority, so the target is cleared before other handlers act on it. Other entity
     * types can still target the villager.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTargetChange(LivingChangeTargetEvent event) {
        LivingEntity target = event.getNewTarget();
        if (!(target instanceof VampireVillager)) {
            return;
        }
        if (event.getEntity().m_6336_() != MobType.f_21641_) {
            return;
        }
        event.setNewTarget(null);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof VampireVillager villager)) {
            return;
        }
        // Damage with no living source entity, such as environmental damage, is left alone.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        if (attacker.m_6336_() != MobType.f_21641_) {
            return;
        }
        event.setCanceled(true);
        // Dropping the target stops the mob from attacking again at once; the mob's target is
        // cleared only when it is this villager.
        if (attacker instanceof Mob mob && mob.m_5448_() == villager) {
            mob.m_6710_(null);
        }
    }
}
