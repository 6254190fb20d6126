/*
 * Gives a player a short protection window after death and respawn, which other code checks
 * through isProtected. Clone after a death and the respawn event both start a window of 100 game
 * ticks; the respawn event also clears the sunlight progress latch in VampireImmortalityEvents.
 * isProtected first treats any entity younger than 100 ticks as protected. It then checks the
 * stored deadline and removes it once it has passed. Logout clears both the deadline and the
 * latch.
 */
package dev.garmetix.vampire;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Short sunlight grace window after death and respawn. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class SunlightGraceEvents {
    private static final long GRACE_TICKS = 100L;
    /**
     * Absolute game-time deadline per player; expired entries are removed lazily by isProtected.
     */
    private static final Map<UUID, Long> UNTIL = new ConcurrentHashMap<>();

    private SunlightGraceEvents() {}

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only deaths start a window here; clones from other causes are ignored.
        if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) return;
        startGrace(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        VampireImmortalityEvents.clearSunlightProgressLatch(player);
        startGrace(player);
    }

    private static void startGrace(ServerPlayer player) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) return;
        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        // For example, a respawn at game time 5000 protects until 5100, exclusive.
        UNTIL.put(uuid, now + GRACE_TICKS);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(event.getEntity());
        if (uuid != null) UNTIL.remove(uuid);
        if (event.getEntity() instanceof ServerPlayer player) {
            VampireImmortalityEvents.clearSunlightProgressLatch(player);
        }
    }

    public static boolean isProtected(ServerPlayer player) {
        if (player == null) return false;
        // An entity is protected during its first GRACE_TICKS ticks; after that the
        // explicit respawn window applies.
        Object ticks = ReflectiveMinecraftAccess.field(player, "f_19797_", "tickCount");
        // If tickCount cannot be read, age becomes Integer.MAX_VALUE, so only the stored deadline
        // can grant protection.
        int age = ticks instanceof Number n ? n.intValue() : Integer.MAX_VALUE;
        if (age >= 0 && age < GRACE_TICKS) return true;
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) return false;
        Long until = UNTIL.get(uuid);
        if (until == null) return false;
        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        if (now >= until) {
            UNTIL.remove(uuid);
            return false;
        }
        return true;
    }
}
