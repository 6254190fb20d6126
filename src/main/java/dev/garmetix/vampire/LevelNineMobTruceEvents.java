/*
 * Stops five exact hostile mob classes from targeting or hurting server players whose vampire
 * level is at least REQUIRED_LEVEL. Both handlers run at highest priority. A target change toward
 * such a player is cleared to null. An attack whose source entity is one of these mobs is
 * cancelled, and the mob also drops the player as its target if it was aiming at them.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.SupernaturalCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Common hostile mobs neither target nor attack vampires of level nine or higher. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class LevelNineMobTruceEvents {

    /**
     * Inclusive threshold, compared with >=.
     */
    public static final int REQUIRED_LEVEL = 9;

    private LevelNineMobTruceEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTargetChange(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();
        // Only target changes toward a ServerPlayer are considered.
        if (event.getNewTarget() instanceof ServerPlayer player
                && isAlliedMob(entity) && isLevelNineVampire(player)) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isLevelNineVampire(player)) return;
        // The attacker is the entity returned by the damage source's m_7639_. A hit is cancelled
        // only when that entity is one of the allied classes.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && isAlliedMob(attacker)) {
            event.setCanceled(true);
            // The target is cleared only when it is this player, so the mob's other targets are
            // left alone.
            if (attacker instanceof Mob mob && mob.m_5448_() == player) mob.m_6710_(null);
        }
    }

    static boolean isAlliedMob(LivingEntity entity) {
        Class<?> type = entity.getClass();
        // This is exact class equality, so subclasses of these types are not matched.
        return type == Zombie.class || type == Skeleton.class || type == Spider.class
                || type == Creeper.class || type == Witch.class;
    }

    private static boolean isLevelNineVampire(ServerPlayer player) {
        // A one-element array lets the lambda write the result. A player without the capability
        // stays false.
        boolean[] result = new boolean[1];
        SupernaturalCapability.get(player).ifPresent(data -> result[0] = data.vampireLevel() >= REQUIRED_LEVEL);
        return result[0];
    }
}
