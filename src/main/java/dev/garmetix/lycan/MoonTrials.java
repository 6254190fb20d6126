/*
 * Records werewolf trial progress and runs the altar's rank-up flow. `credit` sends every trial
 * count through MoonRanks.recordTrial, and saves and messages only when the step actually
 * advanced. `altar` starts a trial on first use, reports progress until the count is met, then
 * raises the level and resets the step. The block-break handler feeds trial 3, and `kill` feeds
 * trials 2 and 5 for bare-paw kills of hostiles in the matching form.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.progression.DirectMining;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class MoonTrials {
    /**
     * Paths are matched only under the minecraft namespace, so blocks from other namespaces with
     * the same path do not count.
     */
    private static final Set<String> SOIL = Set.of("dirt", "grass_block", "coarse_dirt", "rooted_dirt", "podzol", "mycelium", "sand", "red_sand", "gravel", "clay");

    public static boolean soil(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null && key.m_135827_().equals("minecraft") && SOIL.contains(key.m_135815_());
    }

    /**
     * Players without the capability count as rank 0.
     */
    public static int rank(ServerPlayer player) { return SupernaturalCapability.get(player).map(ISupernaturalData::werewolfLevel).orElse(0); }
    public static boolean survival(ServerPlayer player) { return player.m_6084_() && !player.m_5833_() && !ReflectiveMinecraftAccess.isCreative(player); }
    public static boolean paws(ServerPlayer player) { return player.m_21205_().m_41619_() && player.m_21206_().m_41619_(); }

    public static void credit(ServerPlayer player, int trial) {
        // Dead, spectator and creative players earn no trial progress.
        if (!survival(player)) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (!MoonRanks.recordTrial(data, trial)) return;
            LunarRituals.save(player, data);
            // Shown progress is step minus one. With REQUIRED 12, step 13 prints "12 / 12. Return
            // to the altar."
            int progress = data.werewolfQuestStep() - 1;
            LunarRituals.message(player, "Wolf Altar trial: " + progress + " / " + MoonRanks.REQUIRED[trial] + (progress == MoonRanks.REQUIRED[trial] ? ". Return to the altar." : ""));
        });
    }

    public static void altar(ServerPlayer player, BlockPos altar, ISupernaturalData data) {
        int rank = data.werewolfLevel();
        if (rank >= 10) { LunarRituals.message(player, MoonRanks.TRIAL[10]); return; }
        // The first use at the altar only starts the trial: step 1, with nothing counted yet.
        if (data.werewolfQuestStep() == 0) {
            data.setWerewolfQuestStep(1);
            LunarRituals.save(player, data);
            LunarRituals.message(player, "The altar's trial: " + MoonRanks.TRIAL[rank] + (rank == 4 ? " Use the altar again in an open area to summon your challenger." : ""));
            return;
        }
        // While the count is short, each use repeats the progress; at rank 4 each use also calls
        // MinotaurTrial.summon.
        if (data.werewolfQuestStep() - 1 < MoonRanks.REQUIRED[rank]) {
            LunarRituals.message(player, MoonRanks.TRIAL[rank] + " Progress: " + (data.werewolfQuestStep() - 1) + " / " + MoonRanks.REQUIRED[rank]);
            if (rank == 4) MinotaurTrial.summon(player, altar);
            return;
        }
        if (MoonRanks.ready(rank, data.werewolfQuestStep(), LunarRituals.has(player, MinotaurContent.HORN))) {
            // The horn is taken only on a rank-4 rank-up, after ready has confirmed the player
            // holds it.
            if (rank == 4) LunarRituals.take(player, MinotaurContent.HORN);
            data.setWerewolfLevel(rank + 1);
            data.setWerewolfQuestStep(0);
            LunarRituals.save(player, data);
            LunarRituals.message(player, "Werewolf Level " + (rank + 1) + " unlocked: " + MoonRanks.NAMES[rank + 1] + ". Check K for your gifts and next trial.");
        } else LunarRituals.message(player, "Your victory is remembered. Bring the Minotaur Horn to this altar.");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void dig(BlockEvent.BreakEvent event) {
        // Runs at lowest priority on uncancelled breaks. DirectMining.claim is evaluated last, so
        // it is reached only when form, empty paws and soil type all pass.
        if (!event.isCanceled() && event.getPlayer() instanceof ServerPlayer player && WolfFormEvents.active(player) && paws(player) && soil(event.getState()) && DirectMining.claim(event)) credit(player, 3);
    }

    public static void kill(ServerPlayer player, LivingEntity victim) {
        if (!(victim instanceof Enemy) || !WolfFormEvents.active(player)) return;
        int rank = rank(player);
        // Rank 2 counts kills in form kind 1 and rank 5 in form kind 2 (Wolfman); both need empty
        // hands.
        if (rank == 2 && WolfFormEvents.kind(player) == 1 && paws(player)) credit(player, 2);
        if (rank == 5 && WolfFormEvents.kind(player) == 2 && paws(player)) credit(player, 5);
    }
}
