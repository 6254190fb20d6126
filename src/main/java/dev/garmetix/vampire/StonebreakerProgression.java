/*
 * Counts stone blocks that a rank 6 vampire breaks with an empty main hand and promotes to rank 7
 * at 100. Each qualifying break event raises an integer under PlayerPersisted in the player's
 * persistent NBT. Reaching the goal sets rank 7 and starts the bat flight counter through
 * BatFlightProgression.beginRankSeven, then saves and syncs. beginRankSix zeroes the counter and
 * is called when fall progression reaches rank 6.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.progression.DirectMining;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** At rank 6, breaking 100 vanilla stone blocks bare-handed unlocks rank 7. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class StonebreakerProgression {
    private static final int STONE_REQUIRED = 100;
    private static final String PLAYER_PERSISTED = "PlayerPersisted";
    private static final String STONE_BROKEN_KEY = "NightcurseAlpha92BarehandStone";
    private StonebreakerProgression() {}

    public static void beginRankSix(ServerPlayer player) {
        write(player, 0);
    }

    /**
     * Lowest priority lets other handlers cancel first, and cancelled breaks are ignored.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled() || !(event.getPlayer() instanceof ServerPlayer player) || ReflectiveMinecraftAccess.isCreative(player) || ReflectiveMinecraftAccess.isSpectator(player)) return;
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null || data.vampireLevel() != 6) return;
        ItemStack held = player.m_21205_();
        // Only a held stack for which m_41619_ is true counts, so breaking with any item in the
        // main hand does not.
        if (held == null || !held.m_41619_()) return;
        ResourceLocation block = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
        // Only the exact block id minecraft:stone counts; other stone-like blocks do not.
        if (block == null || !"minecraft".equals(block.m_135827_()) || !"stone".equals(block.m_135815_())) return;
        // DirectMining.claim is checked last, after every other condition, and the break counts
        // only if it accepts the event.
        if (!DirectMining.claim(event)) return;
        int progress = read(player);
        // A count left at 100 from an earlier run restarts, so this break counts as 1.
        if (progress >= STONE_REQUIRED) { progress = 0; write(player, 0); }
        progress = Math.min(STONE_REQUIRED, progress + 1);
        write(player, progress);
        if (progress >= STONE_REQUIRED) {
            data.setVampireLevel(7);
            // The level is set to 7 before the bat counter is reset and the data is saved.
            BatFlightProgression.beginRankSeven(player);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            player.m_5661_(Component.m_237115_("message.garmetix.rank7.unlocked"), false);
        } else {
            // Example: the 37th break shows 37 of 100.
            player.m_5661_(Component.m_237110_("message.garmetix.rank7.stone_progress", progress, STONE_REQUIRED), true);
        }
    }

    /**
     * Negative stored values read as 0, and a player with no persistent data reads as 0.
     */
    private static int read(ServerPlayer player) { CompoundTag root = ReflectiveMinecraftAccess.persistentData(player); return root == null ? 0 : Math.max(0, NbtCompat.getInt(NbtCompat.getCompound(root, PLAYER_PERSISTED), STONE_BROKEN_KEY)); }
    private static void write(ServerPlayer player, int value) {
        if (player == null) return;
        CompoundTag root = ReflectiveMinecraftAccess.persistentData(player);
        if (root == null) return;
        CompoundTag persisted = NbtCompat.getCompound(root, PLAYER_PERSISTED);
        NbtCompat.putInt(persisted, STONE_BROKEN_KEY, Math.max(0, value));
        NbtCompat.putCompound(root, PLAYER_PERSISTED, persisted);
    }
}
