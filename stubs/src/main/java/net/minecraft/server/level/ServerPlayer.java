// Stand-in for Minecraft's ServerPlayer: plain replacement so the mod runs without the game.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** Host-side: every chat and action-bar message the player was sent, in order. */
    public final List<Component> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    /** Host-side form: the player named name, in the given level. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** getServer */
    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** isSpectator */
    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** Host-side (the game's setGameMode): the mode and the abilities that come with it; this player's client learns the mode. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        LocalPlayer local = SimpleChannel.client == this ? Minecraft.m_91087_().f_91074_ : null;
        if (local != null) local.gameMode = mode;
        boolean creative = mode == GameType.CREATIVE, spectator = mode == GameType.SPECTATOR;
        m_150110_().f_35936_ = creative || spectator;
        m_150110_().invulnerable = creative || spectator;
        m_150110_().f_35935_ = spectator || creative && m_150110_().f_35935_;
        m_6885_();
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    /** startSleepInBed: PlayerSleepInBedEvent may refuse first, then place, distance, time and monsters. */
    public Either<BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
        Optional<BlockPos> at = Optional.of(pos);
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, at);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) return Either.left(event.getResultStatus());
        if (m_5803_() || !m_6084_()) return Either.left(BedSleepingProblem.OTHER_PROBLEM);
        if (!BedBlock.m_49488_(m_9236_())) return Either.left(BedSleepingProblem.NOT_POSSIBLE_HERE);
        if (Math.abs(m_20185_() - pos.m_123341_() - 0.5) > 3 || Math.abs(m_20186_() - pos.m_123342_()) > 2
                || Math.abs(m_20189_() - pos.m_123343_() - 0.5) > 3) return Either.left(BedSleepingProblem.TOO_FAR_AWAY);
        if (!sleepingTimeOk(at)) return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
        AABB around = new AABB(pos.m_123341_() - 8, pos.m_123342_() - 5, pos.m_123343_() - 8, pos.m_123341_() + 8.5, pos.m_123342_() + 5, pos.m_123343_() + 8.5);
        if (!m_7500_() && !m_9236_().m_45976_(Monster.class, around).isEmpty()) return Either.left(BedSleepingProblem.NOT_SAFE);
        startSleeping(pos);
        return Either.right(Unit.INSTANCE);
    }

    /**
     * Host-side (the game's restoreFrom, for respawn and the End's return): the new player takes
     * over the old one's "PlayerPersisted" data, its inventory and food when keepEverything, then
     * PlayerEvent.Clone fires.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) {
            copyFrom(old);
            m_21153_(old.m_21223_());
        }
        setGameMode(old.gameMode);
        if (old.getPersistentData().m_128441_(PERSISTED_NBT_TAG)) {
            getPersistentData().m_128365_(PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(PERSISTED_NBT_TAG).m_6426_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }

    /** Host-side (the game's changeDimension): the player moves to the level, then PlayerChangedDimensionEvent fires. */
    public void changeDimension(ServerLevel destination) {
        ResourceKey<Level> from = m_9236_().m_46472_();
        setLevel(destination);
        destination.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, destination.m_46472_()));
    }
}
