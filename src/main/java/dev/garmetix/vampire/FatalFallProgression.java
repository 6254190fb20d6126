/*
 * Counts survived fatal falls at vampire rank 5 in the player's persistent NBT and promotes to
 * rank 6 on the tenth. recordFatalFallSurvival has no event handler here; it is called with the
 * player's data. Promotion starts the rank 6 stone counter, then saves and syncs the data.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Counts fatal falls survived at rank 5; reaching the required count unlocks rank 6. */
public final class FatalFallProgression {
    private static final int FATAL_FALLS_REQUIRED = 10;
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String FATAL_FALLS_KEY = "NightcurseAlpha913FatalFalls";
    private FatalFallProgression() {}

    public static void beginRankFive(ServerPlayer player) {
        write(player, 0);
    }

    public static void recordFatalFallSurvival(ServerPlayer player, ISupernaturalData data) {
        // Falls at any other rank are ignored, so the counter only moves during rank 5.
        if (player == null || data == null || data.vampireLevel() != 5) return;
        int progress = read(player);
        // A count already at 10 is stale and restarts, so this fall counts as the first.
        if (progress >= FATAL_FALLS_REQUIRED) {
            progress = 0;
            write(player, 0);
        }
        progress = Math.min(FATAL_FALLS_REQUIRED, progress + 1);
        write(player, progress);
        if (progress >= FATAL_FALLS_REQUIRED) {
            data.setVampireLevel(6);
            StonebreakerProgression.beginRankSix(player);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            player.m_5661_(Component.m_237115_("message.garmetix.rank6.unlocked"), false);
        } else {
            // Example: the fourth fall sends 4 of 10.
            player.m_5661_(Component.m_237110_("message.garmetix.rank6.fall_progress", progress, FATAL_FALLS_REQUIRED), false);
        }
    }

    private static int read(ServerPlayer player) {
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) return 0;
        return Math.max(0, NbtCompat.getInt(NbtCompat.getCompound(root, PLAYER_PERSISTED), FATAL_FALLS_KEY));
    }

    private static void write(ServerPlayer player, int value) {
        if (player == null) return;
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) return;
        CompoundTag persisted = NbtCompat.getCompound(root, PLAYER_PERSISTED);
        // Negative values are stored as 0; there is no upper clamp here, and
        // recordFatalFallSurvival keeps the count at 10 or below.
        NbtCompat.putInt(persisted, FATAL_FALLS_KEY, Math.max(0, value));
        NbtCompat.putCompound(root, PLAYER_PERSISTED, persisted);
    }
}
