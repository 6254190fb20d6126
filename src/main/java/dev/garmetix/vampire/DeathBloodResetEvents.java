package dev.garmetix.vampire;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clears a vampire's blood when the player respawns after a real death.
 *
 * <p>A death clone is staged by player UUID and consumed only by that same
 * player's matching respawn. Other clones are ignored; only the blood store is
 * cleared, and only for players with a vampire level above zero.
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class DeathBloodResetEvents {

    /**
     * Player UUIDs staged by a death clone. Each entry stays until that player's next respawn or
     * logout.
     */
    private static final Set<UUID> REAL_DEATH_RESPAWNS = ConcurrentHashMap.newKeySet();

    private DeathBloodResetEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onClone(PlayerEvent.Clone event) {
        // Clones that are not from a death carry no blood reset.
        if (!event.isWasDeath()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
            if (uuid != null) {
                REAL_DEATH_RESPAWNS.add(uuid);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        // Removing the entry both tests and consumes it, so a second respawn without a new death
        // leaves blood alone.
        if (uuid == null || !REAL_DEATH_RESPAWNS.remove(uuid)) {
            return;
        }

        SupernaturalCapability.get(player).ifPresent(data -> {
            // Players at vampire level zero or below keep their blood unchanged.
            if (data.vampireLevel() <= 0) {
                return;
            }
            data.setBlood(0);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
        });
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(event.getEntity());
        if (uuid != null) {
            // Without this, a staged entry left from an earlier session would clear blood on a
            // later respawn.
            REAL_DEATH_RESPAWNS.remove(uuid);
        }
    }
}
