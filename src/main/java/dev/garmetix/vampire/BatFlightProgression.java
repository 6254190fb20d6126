/*
 * Turns movement in bat form at vampire rank 7 into a saved distance counter and promotes the
 * player to rank 8 once it reaches 3,000 blocks. On each server player tick, the player's position
 * is compared with the point stored in LAST for their UUID. The straight-line step is converted to
 * whole thousandths of a block and added to an integer kept under PlayerPersisted in the player's
 * persistent NBT. LAST holds only the previous sample; it is dropped whenever counting stops, on
 * logout and at promotion, so the next tick just re-seeds it. beginRankSeven zeroes the counter
 * when rank 7 starts.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Rank 7 counts server-observed movement in bat form.
 * Per-tick distances beyond the movement limit are ignored so teleports cannot grant progress.
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class BatFlightProgression {
    /**
     * 3,000,000 thousandths of a block, that is 3,000 blocks; write also clamps stored values to
     * this range.
     */
    private static final int REQUIRED_MILLIBLOCKS = 3_000_000;
    /**
     * A progress message is sent each time the total crosses a multiple of 100 blocks.
     */
    private static final int PROGRESS_MILESTONE_MILLIBLOCKS = 100_000;
    private static final double MAX_COUNTED_PER_TICK = 8.0D;
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String FLIGHT_DISTANCE_KEY = "NightcurseAlpha925BatFlightMilliBlocks";
    /**
     * level is compared by reference, so a sample taken in another level is never measured
     * against.
     */
    private record LastPoint(Object level, double x, double y, double z) {}
    private static final Map<UUID, LastPoint> LAST = new ConcurrentHashMap<>();
    private BatFlightProgression() {}

    /**
     * Also forgets the last sample, so the first bat tick after promotion only records a position.
     */
    public static void beginRankSeven(ServerPlayer player) {
        if (player == null) return;
        write(player, 0);
        UUID id = ReflectiveMinecraftAccess.entityUuid(player);
        if (id != null) LAST.remove(id);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        UUID id = ReflectiveMinecraftAccess.entityUuid(player);
        if (id == null) return;
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        // Any tick outside rank 7 bat form, or in creative or spectator, drops the sample so that
        // resuming later does not count the gap as one step.
        if (data == null || data.vampireLevel() != 7 || data.form() != SupernaturalForm.BAT || ReflectiveMinecraftAccess.isCreative(player) || ReflectiveMinecraftAccess.isSpectator(player)) {
            LAST.remove(id);
            return;
        }
        Object level = ReflectiveMinecraftAccess.level(player);
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        // put stores the new point and returns the old one in one step, so even a step rejected
        // below re-bases the next measurement.
        LastPoint previous = LAST.put(id, new LastPoint(level, x, y, z));
        if (previous == null || previous.level() != level) return;
        double dx = x - previous.x();
        double dy = y - previous.y();
        double dz = z - previous.z();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A step over 8 blocks is discarded entirely, not capped, and a zero step counts nothing.
        if (!Double.isFinite(distance) || distance <= 0.0D || distance > MAX_COUNTED_PER_TICK) return;
        // Example: a 0.4567-block step floors to 456.
        int delta = (int) Math.floor(distance * 1000.0D);
        if (delta <= 0) return;
        int progress = read(player);
        // A stored value already at the goal is left from an earlier run and starts over from
        // zero.
        if (progress >= REQUIRED_MILLIBLOCKS) {
            progress = 0;
            write(player, 0);
        }
        progress = Math.min(REQUIRED_MILLIBLOCKS, progress + delta);
        write(player, progress);
        if (progress >= REQUIRED_MILLIBLOCKS) {
            LAST.remove(id);
            data.setVampireLevel(8);
            SwarmProgression.beginRankEight(player);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            player.m_5661_(Component.m_237115_("message.garmetix.rank8.unlocked"), false);
        } else if (progress / PROGRESS_MILESTONE_MILLIBLOCKS > (progress - delta) / PROGRESS_MILESTONE_MILLIBLOCKS) {
            player.m_5661_(Component.m_237110_("message.garmetix.rank8.flight_progress", progress / 1000, REQUIRED_MILLIBLOCKS / 1000), true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = ReflectiveMinecraftAccess.entityUuid(event.getEntity());
        if (id != null) LAST.remove(id);
    }

    private static int read(ServerPlayer player) {
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) return 0;
        // Negative stored values read as 0, and a player with no persistent data reads as 0.
        return Math.max(0, NbtCompat.getInt(NbtCompat.getCompound(root, PLAYER_PERSISTED), FLIGHT_DISTANCE_KEY));
    }

    private static void write(ServerPlayer player, int value) {
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) return;
        CompoundTag persisted = NbtCompat.getCompound(root, PLAYER_PERSISTED);
        // The value is clamped to 0..3,000,000 and the compound is written back into root.
        NbtCompat.putInt(persisted, FLIGHT_DISTANCE_KEY, Math.max(0, Math.min(REQUIRED_MILLIBLOCKS, value)));
        NbtCompat.putCompound(root, PLAYER_PERSISTED, persisted);
    }
}
