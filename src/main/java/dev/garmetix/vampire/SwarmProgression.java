/*
 * Tracks enemies struck by a rank-eight vampire's Swarm and turns their timely deaths into a
 * persisted assist-kill count. markSwarmHit stores an Assist keyed by the target's UUID;
 * onLivingDeath consumes that entry, checks the owner, the shared level and the 200-tick window,
 * then increments the count in the player's persistent data. Reaching 25 sets vampire level 9,
 * saves it and syncs it. beginRankEight and onLogout purge a player's pending assists.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Counts enemy kills assisted by a rank-eight player's Swarm.
 *
 * <p>A Swarm hit marks the enemy for its owner; if the enemy dies within the
 * assist window, the owner's persisted count grows. Twenty-five assisted kills
 * raise the player to rank nine.</p>
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class SwarmProgression {

    private static final int REQUIRED_KILLS = 25;
    /**
     * Ten times twenty gives a 200-tick window between the Swarm hit and the death.
     */
    private static final long ASSIST_WINDOW_TICKS = 10L * 20L;
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String SWARM_KILLS_KEY = "NightcurseAlpha10SwarmAssistedKills";

    private record Assist(ServerPlayer owner, long tick) {
    }

    /**
     * Holds at most one assist per target, so a later hit by another owner replaces the earlier
     * one; entries leave only on the target's death, beginRankEight or the owner's logout.
     */
    private static final Map<UUID, Assist> ASSISTS = new ConcurrentHashMap<>();

    private SwarmProgression() {
    }

    /** Resets the Swarm kill count and drops the player's pending assists. */
    public static void beginRankEight(ServerPlayer player) {
        if (player == null) {
            return;
        }
        write(player, 0);
        // Owners are matched by object reference, not by UUID.
        ASSISTS.entrySet().removeIf(entry -> entry.getValue().owner() == player);
    }

    /** Records a Swarm hit on an enemy for a rank-eight player. */
    public static void markSwarmHit(ServerPlayer owner, LivingEntity target) {
        if (owner == null || target == null || !(target instanceof Enemy)) {
            return;
        }
        ISupernaturalData data = SupernaturalCapability.get(owner).resolve().orElse(null);
        // Only level exactly 8 marks; levels 7 or 9 are ignored.
        if (data == null || data.vampireLevel() != 8) {
            return;
        }
        // Overwrites any earlier mark on this target, restarting its window from the new hit's
        // tick.
        ASSISTS.put(target.m_20148_(), new Assist(owner, owner.m_9236_().m_46467_()));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Removed before the Enemy and owner checks, so every death clears its entry even when no
        // kill is counted.
        Assist assist = ASSISTS.remove(victim.m_20148_());
        if (assist == null || !(victim instanceof Enemy)) {
            return;
        }
        ServerPlayer owner = assist.owner();
        if (owner == null || !owner.m_6084_() || owner.m_5833_() || owner.m_9236_() != victim.m_9236_()) {
            return;
        }
        long now = owner.m_9236_().m_46467_();
        // A tick earlier than the hit is rejected; with a hit at tick 1000, a death at 1200 counts
        // and one at 1201 does not.
        if (now < assist.tick() || now - assist.tick() > ASSIST_WINDOW_TICKS) {
            return;
        }

        ISupernaturalData data = SupernaturalCapability.get(owner).resolve().orElse(null);
        // Rechecked at death because the level may have changed since the hit.
        if (data == null || data.vampireLevel() != 8) {
            return;
        }
        int kills = read(owner);
        // A count already at 25 restarts, so stored 25 becomes 0 and then 1.
        if (kills >= REQUIRED_KILLS) {
            kills = 0;
            write(owner, 0);
        }
        // Capped at 25; a stored 24 becomes 25 and unlocks rank nine.
        int nextKills = Math.min(REQUIRED_KILLS, kills + 1);
        write(owner, nextKills);
        if (nextKills >= REQUIRED_KILLS) {
            data.setVampireLevel(9);
            SupernaturalPersistence.remember(owner, data);
            ModNetwork.sync(owner);
            owner.m_5661_(Component.m_237115_("message.garmetix.rank9.unlocked"), false);
        } else {
            owner.m_5661_(Component.m_237110_(
                    "message.garmetix.rank9.swarm_progress", nextKills, REQUIRED_KILLS), true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ASSISTS.entrySet().removeIf(entry -> entry.getValue().owner() == player);
        }
    }

    private static int read(ServerPlayer player) {
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) {
            return 0;
        }
        // Negative stored values read as 0.
        return Math.max(0, NbtCompat.getInt(
                NbtCompat.getCompound(root, PLAYER_PERSISTED), SWARM_KILLS_KEY));
    }

    private static void write(ServerPlayer player, int kills) {
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) {
            return;
        }
        CompoundTag persisted = NbtCompat.getCompound(root, PLAYER_PERSISTED);
        // Clamped to 0..25 whatever the caller passes.
        NbtCompat.putInt(persisted, SWARM_KILLS_KEY, Math.max(0, Math.min(REQUIRED_KILLS, kills)));
        // Puts the nested compound back under PlayerPersisted so the new count is held in root.
        NbtCompat.putCompound(root, PLAYER_PERSISTED, persisted);
    }
}
