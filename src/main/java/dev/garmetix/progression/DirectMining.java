/*
 * Keeps one shared DirectMiningTickets map keyed by player UUID. A ticket is set when a server
 * player starts left-clicking a block and dropped on abort, logout, dimension change or respawn.
 * claim succeeds once for a break that matches the player's last started click in the same level,
 * within the ticket window.
 */
package dev.garmetix.progression;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Remembers which block a player started breaking by clicking, so a later
 * break event can be claimed only when it matches that directly mined block.
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class DirectMining {
    /**
     * A match needs equal level and pos, so the same position in another level does not count.
     */
    private record Target(Object level, BlockPos pos) {}
    private static final DirectMiningTickets<UUID, Target> TICKETS = new DirectMiningTickets<>();

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void aim(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START) {
            // A new START replaces any earlier ticket for this player, using m_46467_() of the
            // level as the start time.
            TICKETS.start(player.m_20148_(), new Target(player.m_9236_(), event.getPos()), player.m_9236_().m_46467_());
        } else if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.ABORT) {
            TICKETS.abort(player.m_20148_());
        }
    }

    public static boolean claim(BlockEvent.BreakEvent event) {
        // Cancellation is tested first, so a canceled break does not spend the ticket. A
        // successful claim removes the ticket, so the next break needs a new click.
        return !event.isCanceled() && event.getPlayer() instanceof ServerPlayer player
                && TICKETS.consume(player.m_20148_(), new Target(player.m_9236_(), event.getPos()), player.m_9236_().m_46467_());
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { TICKETS.abort(e.getEntity().m_20148_()); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { TICKETS.abort(e.getEntity().m_20148_()); }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent e) { TICKETS.abort(e.getEntity().m_20148_()); }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, when player.f_19797_ is a multiple of 200, and sweeps every
        // player's ticket against this player's level time.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 200 != 0) return;
        TICKETS.expire(player.m_9236_().m_46467_());
    }
}
