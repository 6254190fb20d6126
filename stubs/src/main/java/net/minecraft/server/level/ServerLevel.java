// Stand-in for Minecraft's ServerLevel: plain replacement so the mod runs without the game.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private int clearTime;
    private int rainTime;
    private int sleepTicks;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() { return players(ServerPlayer.class); }

    /** setWeatherParameters: clear weather for clearTime ticks, or the given rain until rainTime runs out; no caller reads thunder. */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
    }

    /** sendParticles: returns how many players (within 32 blocks) were sent them. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) if (player.m_20275_(x, y, z) < 32 * 32) sent++;
        return sent;
    }

    /**
     * Host-side: the level's part of a server tick: weather, then the night skipped once every
     * player (spectators aside) has slept 100 ticks, then entities and block entities.
     */
    @Override
    public void tickEntities() {
        if (clearTime > 0) {
            clearTime--;
            raining = false;
        } else if (rainTime > 0 && --rainTime == 0) {
            raining = !raining;
        }
        List<ServerPlayer> players = m_6907_().stream().filter(player -> !player.m_5833_()).toList();
        sleepTicks = !players.isEmpty() && players.stream().allMatch(ServerPlayer::m_5803_) ? sleepTicks + 1 : 0;
        if (sleepTicks >= 100) {
            sleepTicks = 0;
            long morning = m_46468_() + 24000L - (m_46468_() + 24000L) % 24000L;
            SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(this, morning, m_46468_());
            MinecraftForge.EVENT_BUS.post(event);
            m_8615_(event.getNewTime());
            for (ServerPlayer player : players) player.m_5796_();
            if (raining) {
                rainTime = 0;
                raining = false;
            }
        }
        super.tickEntities();
    }

    /**
     * Host-side: the player right-clicks the top of the block at pos. Sneaking with something in
     * either hand skips the block, as in the game; when the block passes, a held block item is
     * placed on top (if that spot is free).
     */
    public InteractionResult useBlock(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        if (player.m_5833_()) return InteractionResult.PASS;
        InteractionResult result = InteractionResult.PASS;
        if (!player.m_6144_() || player.m_21205_().m_41619_() && player.m_21206_().m_41619_()) {
            BlockState state = m_8055_(pos);
            BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
            result = state.m_60734_().m_6227_(state, this, pos, player, hand, hit);
        }
        if (result == InteractionResult.PASS && player.m_21120_(hand).m_41720_() instanceof BlockItem item && m_8055_(pos.m_7494_()).m_60795_()) {
            return item.m_40576_(new BlockPlaceContext(player, hand, pos.m_7494_()));
        }
        return result;
    }

    /**
     * Host-side: the player mines the block at pos: LeftClickBlock START (cancelable) and STOP,
     * then BlockEvent.BreakEvent (canceled beforehand for spectators); if it stands, the block goes.
     */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START))) {
            return false;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.STOP));
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(this, pos, m_8055_(pos), player);
        if (player.m_5833_()) event.setCanceled(true);
        return !MinecraftForge.EVENT_BUS.post(event) && m_7471_(pos, false);
    }

    /** Host-side: the chunk at chunk coordinates x, z loads: ChunkEvent.Load fires. */
    public void loadChunk(int x, int z) {
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(new ChunkAccess(this, new ChunkPos(x, z)), false));
    }
}
