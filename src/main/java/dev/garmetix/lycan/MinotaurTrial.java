/*
 * Runs the Minotaur trial. summon checks the difficulty, looks for any Minotaur within 96 blocks
 * and checks a shared cooldown, then tries eight spots around the altar and spawns at the first
 * one that fits, tagging the player as challenger. defeat watches for Minotaur deaths at the
 * lowest priority and credits that challenger through MoonTrials when they were close by and
 * either landed the killing blow or hit it recently. The challenger UUID and lastChallengerHit
 * stored on the Minotaur connect the two steps.
 */
package dev.garmetix.lycan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class MinotaurTrial {
    public static void summon(ServerPlayer player, BlockPos altar) {
        if (player.m_9236_().m_46791_() == Difficulty.PEACEFUL) { LunarRituals.message(player, "The Minotaur trial requires Easy, Normal or Hard difficulty."); return; }
        // The search box is the player's box grown by 96 blocks, not one around the altar.
        if (!player.m_9236_().m_45976_(Minotaur.class, player.m_20191_().m_82400_(96D)).isEmpty()) { LunarRituals.message(player, "A Minotaur already guards this area. Defeat your challenger."); return; }
        if (!MoonGifts.ready(player, "TrialSummon")) { LunarRituals.message(player, "The altar is recovering. Return to the battlefield or wait one minute."); return; }
        // Spots lie 1.6 blocks from the altar centre, first on the axes and then diagonally; the
        // first spot that passes both checks is used.
        double[][] offsets = {{1.6,0},{-1.6,0},{0,1.6},{0,-1.6},{1.6,1.6},{-1.6,1.6},{1.6,-1.6},{-1.6,-1.6}};
        for (double[] offset : offsets) {
            double x = altar.m_123341_() + 0.5D + offset[0], z = altar.m_123343_() + 0.5D + offset[1];
            Minotaur minotaur = new Minotaur(MinotaurContent.MINOTAUR, player.m_9236_());
            minotaur.m_7678_(x, altar.m_123342_(), z, 0F, 0F);
            // All four corners under the spawn spot need a solid floor
            boolean clear = true;
            // The four probes sit 0.68 blocks either side of the spot on each axis, one block
            // below the altar. Example: altar x 8 gives spot x 10.1 and probes at 9.42 and 10.78.
            // A spot fails if any probe's collision shape is empty.
            for (double sx : new double[]{-0.68D,0.68D}) for (double sz : new double[]{-0.68D,0.68D}) {
                BlockPos floor = BlockPos.m_274561_(x + sx, altar.m_123342_() - 1, z + sz);
                clear &= !player.m_9236_().m_8055_(floor).m_60812_(player.m_9236_(), floor).m_83281_();
            }
            // The cooldown of 1200 ticks starts only after the spawn succeeds, so a failed attempt
            // leaves the altar ready.
            if (clear && player.m_9236_().m_45756_(minotaur, minotaur.m_20191_())) {
                minotaur.challenger = player.m_20148_(); minotaur.m_6710_(player);
                if (player.m_9236_().m_7967_(minotaur)) {
                    MoonGifts.cooldown(player, "TrialSummon", 1200);
                    LunarRituals.message(player, "The Minotaur answers. Read the windups, survive its charge and shockwave, claim its horn, then return here.");
                    return;
                }
            }
        }
        // Reached only when all eight spots fail or no spawn succeeds.
        LunarRituals.message(player, "Clear a 5x5 area centered on the altar, with a solid level floor and 4 blocks of headroom.");
    }
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void defeat(LivingDeathEvent event) {
        // The lowest priority lets other handlers cancel first. A cancelled death, the client
        // side, a missing challenger or a missing server all give no credit.
        if (event.isCanceled() || !(event.getEntity() instanceof Minotaur minotaur) || minotaur.m_9236_().f_46443_ || minotaur.challenger == null || minotaur.m_20194_() == null) return;
        // The challenger must be online, in the same level and within 64 blocks (4096 is squared),
        // and a lastChallengerHit of 0 counts as no hit. Example: a hit at game time 1000 still
        // counts for a death at 1600 but not at 1601.
        ServerPlayer player = minotaur.m_20194_().m_6846_().m_11259_(minotaur.challenger);
        // The challenger is credited for the killing blow or for having hit the Minotaur within the last 600 ticks
        if (player != null && player.m_9236_() == minotaur.m_9236_() && player.m_20280_(minotaur) < 4096D && (event.getSource().m_7639_() == player || (minotaur.lastChallengerHit > 0L && minotaur.m_9236_().m_46467_() - minotaur.lastChallengerHit <= 600L))) MoonTrials.credit(player, 4);
    }
}
