/*
 * Enforces that vampires sleep only in coffins and others only in beds, lets coffin sleep happen
 * by day instead of night, and makes a finished sleep jump the clock to nightfall when at least
 * one player counts as sheltered. daytime is shared with CoffinBlock, and sheltered feeds
 * directSunlight, so a player sheltered in a coffin never reports direct sunlight.
 */
package dev.garmetix.coffin;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.lycan.LunarRituals;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class CoffinEvents {

    private CoffinEvents() {
    }

    public static boolean daytime(Level level) {
        // floorMod keeps negative times in 0..23999; e.g. 30000 maps to 6000 and is day, while
        // -1000 maps to 23000 and is not.
        return Math.floorMod(level.m_46468_(), 24000L) < 12000L;
    }

    public static boolean coffin(Level level, BlockPos position) {
        return position != null && level.m_8055_(position).m_60734_() instanceof CoffinBlock;
    }

    public static boolean sheltered(ServerPlayer player) {
        return player.m_5803_() && player.m_21257_().map(position -> coffin(player.m_9236_(), position)).orElse(false);
    }

    public static boolean directSunlight(ServerPlayer player) {
        return !sheltered(player) && ReflectiveMinecraftAccess.directSunlight(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void sleep(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        boolean eligible = SupernaturalCapability.get(player)
                .map(data -> data.vampireLevel() > 0)
                .orElse(false);
        boolean coffin = event.getOptionalPos().map(position -> coffin(player.m_9236_(), position)).orElse(false);
        // A mismatch in either direction fails: a vampire at a bed or a non-vampire at a coffin;
        // with no position, coffin is false.
        if (eligible != coffin) {
            event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            if (player instanceof ServerPlayer serverPlayer) {
                LunarRituals.message(serverPlayer, eligible
                        ? "Vampires and hybrids must sleep in a coffin."
                        : "Only vampires and hybrids can sleep in a coffin.");
            }
        }
    }

    /**
     * LOWEST priority makes this result stand over handlers that run earlier; beds are left
     * untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void time(SleepingTimeCheckEvent event) {
        boolean inCoffin = event.getSleepingLocation()
                .map(position -> coffin(event.getEntity().m_9236_(), position))
                .orElse(false);
        if (inCoffin) {
            event.setResult(daytime(event.getEntity().m_9236_()) ? Event.Result.ALLOW : Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void finished(SleepFinishedTimeEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !daytime(level) || level.m_6907_().stream().noneMatch(CoffinEvents::sheltered)) {
            return;
        }
        // Example: current 30000 gives day start 24000 and nightfall 37000; since daytime means
        // the remainder is under 12000, nightfall is always ahead of current.
        long current = level.m_46468_();
        // Skip ahead to nightfall of the current day
        long nightfall = current - Math.floorMod(current, 24000L) + 13000L;
        event.setTimeAddition(nightfall);
    }
}
