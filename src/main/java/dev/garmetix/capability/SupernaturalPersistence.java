/*
 * Saves supernatural snapshots in two places: a static map keyed by player UUID, and a nested tag
 * in the player's persistent data. The remember methods write both. The snapshot method reads the
 * map, then the persistent copy, then the live capability. The restore and applySnapshot methods
 * load a snapshot onto the capability, then call remember so both stores match what was applied.
 */
package dev.garmetix.capability;

import dev.garmetix.vampire.NbtCompat;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps a UUID-to-NBT snapshot of each player's supernatural state in memory and a shadow copy
 * in the player's persistent data, so the state can be restored onto a new player object.
 */
public final class SupernaturalPersistence {
    /**
     * Same key as the Forge tag whose contents are carried onto the new player when a player
     * entity is cloned.
     */
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String GARMETIX_STATE = "GarmetixSupernatural";
    private static final Map<UUID, CompoundTag> LIVE = new ConcurrentHashMap<>();

    private SupernaturalPersistence() {}

    public static void remember(ServerPlayer player) {
        SupernaturalCapability.get(player).ifPresent(data -> remember(player, data));
    }

    public static void remember(ServerPlayer player, ISupernaturalData data) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        // Without a UUID there is no map key, so nothing is stored, not even the shadow copy.
        if (uuid == null || data == null) {
            return;
        }
        // Stored as a copy so later changes to the serialized tag cannot alter the snapshot; the
        // shadow gets a further copy.
        CompoundTag snapshot = NbtCompat.copyCompound(data.serializeNBT());
        LIVE.put(uuid, snapshot);
        writeShadow(player, snapshot);
    }

    public static CompoundTag snapshot(Player player) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid != null) {
            CompoundTag live = LIVE.get(uuid);
            if (valid(live)) {
                // Every non-null return is a copy, so callers can change it without touching
                // stored snapshots.
                return NbtCompat.copyCompound(live);
            }
        }

        CompoundTag shadow = readShadow(player);
        if (valid(shadow)) {
            return NbtCompat.copyCompound(shadow);
        }

        CompoundTag[] capability = new CompoundTag[]{null};
        SupernaturalCapability.get(player).ifPresent(data -> capability[0] = NbtCompat.copyCompound(data.serializeNBT()));
        // Null when the player has no capability. This last fallback is not checked with valid.
        return capability[0];
    }

    public static boolean restore(ServerPlayer player, boolean respawn) {
        CompoundTag snapshot = snapshot(player);
        if (!valid(snapshot)) {
            return false;
        }
        // One-element arrays let the lambdas set results, since captured locals must be
        // effectively final.
        boolean[] restored = new boolean[]{false};
        SupernaturalCapability.get(player).ifPresent(data -> {
            data.deserializeNBT(snapshot);
            if (respawn) {
                data.setForm(SupernaturalForm.HUMAN);
            }
            restored[0] = true;
            remember(player, data);
        });
        // Stays false if the capability is absent, even when a valid snapshot exists.
        return restored[0];
    }

    /**
     * Applies a snapshot to the player's capability and remembers the result.
     */
    public static void applySnapshot(ServerPlayer player, CompoundTag snapshot, boolean respawn) {
        if (!valid(snapshot)) {
            return;
        }
        SupernaturalCapability.get(player).ifPresent(data -> {
            data.deserializeNBT(snapshot);
            // Unlike restore, a respawn here also empties a vampire's blood as well as resetting
            // the form.
            if (respawn) {
                data.setForm(SupernaturalForm.HUMAN);
                if (data.vampireLevel() > 0) {
                    data.setBlood(0);
                }
            }
            remember(player, data);
        });
    }

    private static void writeShadow(Player player, CompoundTag snapshot) {
        CompoundTag persistent = ReflectiveMinecraftAccess.persistentData(player);
        if (persistent == null) {
            return;
        }
        CompoundTag persisted = NbtCompat.getCompound(persistent, PLAYER_PERSISTED);
        NbtCompat.putCompound(persisted, GARMETIX_STATE, NbtCompat.copyCompound(snapshot));
        // Written back so the nested tag ends up stored under PLAYER_PERSISTED even if it was not
        // already attached.
        NbtCompat.putCompound(persistent, PLAYER_PERSISTED, persisted);
    }

    private static CompoundTag readShadow(Player player) {
        CompoundTag persistent = ReflectiveMinecraftAccess.persistentData(player);
        if (persistent == null) {
            return null;
        }
        CompoundTag persisted = NbtCompat.getCompound(persistent, PLAYER_PERSISTED);
        CompoundTag state = NbtCompat.getCompound(persisted, GARMETIX_STATE);
        return valid(state) ? state : null;
    }

    private static boolean valid(CompoundTag tag) {
        // A tag counts as a snapshot only if its DataVersion is above zero; serializeNBT always
        // writes 1.
        return tag != null && NbtCompat.getInt(tag, "DataVersion") > 0;
    }
}
