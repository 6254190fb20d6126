package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Rank 4 beacon trial and Rank 5 sunlight trial. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class BeaconSunlightTrialEvents {
    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second.
     */
    private static final int BEACON_REQUIRED_TICKS = 30 * 20;
    /**
     * Beacon conditions are checked only on game ticks divisible by this value, and each passing
     * check counts as this many ticks of progress.
     */
    private static final int BEACON_CHECK_INTERVAL = 10;
    private static final int BEACON_HORIZONTAL_RADIUS = 12;
    private static final int BEACON_VERTICAL_RADIUS = 8;
    private static final int SUNLIGHT_DEATHS_REQUIRED = 10;
    private static final int QUEST_BEACON_COMPLETE = 3;
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String SUNLIGHT_DEATHS_KEY = "NightcurseAlpha910SunlightDeaths";
    /**
     * In-memory beacon progress in ticks, keyed by player; entries are removed on any failed
     * check, on promotion and on logout.
     */
    private static final Map<UUID, Integer> BEACON_TICKS = new ConcurrentHashMap<>();
    /**
     * In-memory sunlight death count; the persisted NBT copy under SUNLIGHT_DEATHS_KEY is the one
     * that survives logout.
     */
    private static final Map<UUID, Integer> SUNLIGHT_DEATHS = new ConcurrentHashMap<>();

    private BeaconSunlightTrialEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        SupernaturalCapability.get(player).ifPresent(data -> tickRankThree(player, data));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(event.getEntity());
        if (uuid != null) {
            BEACON_TICKS.remove(uuid);
            SUNLIGHT_DEATHS.remove(uuid);
        }
    }

    /**
     * Resetting progress here means a player who stops qualifying, even for one tick, starts the
     * 30 seconds over.
     */
    private static void tickRankThree(ServerPlayer player, ISupernaturalData data) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) {
            return;
        }
        if (!data.isVampire()
                || data.vampireLevel() != 3
                || ReflectiveMinecraftAccess.isCreative(player)
                || ReflectiveMinecraftAccess.isSpectator(player)) {
            BEACON_TICKS.remove(uuid);
            return;
        }
        // The gate uses level game time rather than a per-player counter, so all players are
        // checked on the same ticks.
        if (ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player)) % BEACON_CHECK_INTERVAL != 0L) {
            return;
        }
        if (!hasBeaconSpeedOne(player) || !nearBeacon(player)) {
            BEACON_TICKS.remove(uuid);
            return;
        }
        // For example, 9 passing checks give 90, the next gives 100 and sends "5/30"; the value is
        // capped at 600.
        int progress = Math.min(BEACON_REQUIRED_TICKS, BEACON_TICKS.getOrDefault(uuid, 0) + BEACON_CHECK_INTERVAL);
        BEACON_TICKS.put(uuid, progress);
        // Sends progress every 5 seconds (100, 200 … 500), but not at 600, where the unlock
        // message goes out instead.
        if (progress % (5 * 20) == 0 && progress < BEACON_REQUIRED_TICKS) {
            player.m_5661_(Component.m_237110_("message.garmetix.rank4.beacon_progress", progress / 20, BEACON_REQUIRED_TICKS / 20), true);
        }
        if (progress < BEACON_REQUIRED_TICKS) {
            return;
        }
        BEACON_TICKS.remove(uuid);
        data.setVampireLevel(4);
        // Math.max keeps a quest step that is already past 3 from moving backwards.
        data.setVampireQuestStep(Math.max(data.vampireQuestStep(), QUEST_BEACON_COMPLETE));
        // Starts the rank 5 death count from zero, both in memory and persisted.
        SUNLIGHT_DEATHS.put(uuid, 0);
        writePersistentSunlightDeaths(player, 0);
        SupernaturalPersistence.remember(player, data);
        ModNetwork.sync(player);
        player.m_5661_(Component.m_237115_("message.garmetix.rank4.unlocked"), false);
    }

    private static boolean hasBeaconSpeedOne(ServerPlayer player) {
        MobEffect speed = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "speed"));
        if (speed == null) {
            return false;
        }
        Object effect = ReflectiveMinecraftAccess.invoke(player, new String[] { "m_21124_", "getEffect" }, new Class<?>[] { MobEffect.class }, speed);
        if (effect == null) {
            return false;
        }
        // The -1 default makes a failed read count as "not Speed I".
        int amplifier = ReflectiveMinecraftAccess.integer(effect, new String[] { "m_19564_", "getAmplifier" }, -1);
        boolean ambient = ReflectiveMinecraftAccess.bool(effect, "m_19571_", "isAmbient");
        // Requires amplifier 0 (Speed I) with the ambient flag set, not just any Speed effect.
        return amplifier == 0 && ambient;
    }

    private static boolean nearBeacon(ServerPlayer player) {
        Block beacon = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "beacon"));
        if (beacon == null) {
            return false;
        }
        Object playerPos = ReflectiveMinecraftAccess.blockPos(player);
        if (!(playerPos instanceof BlockPos origin)) {
            return false;
        }
        // Scans a vertical cylinder: 17 layers (y from -8 to 8), each a disc of radius 12 where x²
        // + z² ≤ 144. It returns at the first beacon found.
        for (int y = -BEACON_VERTICAL_RADIUS; y <= BEACON_VERTICAL_RADIUS; y++) {
            for (int x = -BEACON_HORIZONTAL_RADIUS; x <= BEACON_HORIZONTAL_RADIUS; x++) {
                for (int z = -BEACON_HORIZONTAL_RADIUS; z <= BEACON_HORIZONTAL_RADIUS; z++) {
                    if (x * x + z * z > BEACON_HORIZONTAL_RADIUS * BEACON_HORIZONTAL_RADIUS) {
                        continue;
                    }
                    BlockPos pos = origin.m_7918_(x, y, z);
                    if (player.m_9236_().m_8055_(pos).m_60734_() == beacon) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts a sunlight death for a rank 4 vampire and unlocks rank 5 once enough deaths are recorded.
     */
    public static void recordSunlightDeath(ServerPlayer player, ISupernaturalData data) {
        if (player == null || data == null || data.vampireLevel() != 4) {
            return;
        }
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) {
            return;
        }
        // Taking the larger of memory and NBT keeps the count after a logout has cleared the
        // in-memory map.
        int memoryCount = SUNLIGHT_DEATHS.getOrDefault(uuid, 0);
        int persistedCount = readPersistentSunlightDeaths(player);
        int deaths = Math.max(memoryCount, persistedCount);
        // If stale persisted data contains 10 but level is still 4,
        // reset the counter before applying the next death, so this death counts as 1.
        if (deaths >= SUNLIGHT_DEATHS_REQUIRED) {
            deaths = 0;
            SUNLIGHT_DEATHS.put(uuid, 0);
            writePersistentSunlightDeaths(player, 0);
            data.setVampireQuestStep(QUEST_BEACON_COMPLETE);
        }
        // Increments and caps at 10. The quest step then tracks 3 plus deaths, so the 4th death
        // gives step 7 unless the step is already higher.
        deaths = Math.min(SUNLIGHT_DEATHS_REQUIRED, deaths + 1);
        SUNLIGHT_DEATHS.put(uuid, deaths);
        writePersistentSunlightDeaths(player, deaths);
        data.setVampireQuestStep(Math.max(data.vampireQuestStep(), QUEST_BEACON_COMPLETE + deaths));
        // The rank 5 branch also calls FatalFallProgression.beginRankFive before saving and
        // syncing.
        if (deaths >= SUNLIGHT_DEATHS_REQUIRED) {
            data.setVampireLevel(5);
            FatalFallProgression.beginRankFive(player);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            player.m_5661_(Component.m_237115_("message.garmetix.rank5.unlocked"), false);
        } else {
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            player.m_5661_(Component.m_237110_("message.garmetix.rank5.sunlight_progress", deaths, SUNLIGHT_DEATHS_REQUIRED), false);
        }
    }

    private static int readPersistentSunlightDeaths(ServerPlayer player) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(player);
        if (data == null) {
            return 0;
        }
        // Negative stored values are clamped to 0.
        return Math.max(0, NbtCompat.getInt(NbtCompat.getCompound(data, PLAYER_PERSISTED), SUNLIGHT_DEATHS_KEY));
    }

    private static void writePersistentSunlightDeaths(ServerPlayer player, int deaths) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(player);
        if (data == null) {
            return;
        }
        CompoundTag persisted = NbtCompat.getCompound(data, PLAYER_PERSISTED);
        NbtCompat.putInt(persisted, SUNLIGHT_DEATHS_KEY, deaths);
        // Putting the sub-compound back keeps the write in the persistent tag whether or not
        // getCompound returned the stored instance.
        NbtCompat.putCompound(data, PLAYER_PERSISTED, persisted);
    }
}
