// Stand-in for Minecraft's PlayerList: plain replacement so the mod runs without the game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The world's saved player data (the game's playerdata folder), by UUID. */
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    /** Host-side: the players online. */
    public List<ServerPlayer> players() { return players; }

    /** Host-side: the player loads its saved data, joins its level and the list, then PlayerLoggedInEvent fires. */
    public void login(ServerPlayer player) {
        if (saved.containsKey(player.m_20148_())) player.m_20258_(saved.get(player.m_20148_()));
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Host-side (the game's respawn): the old player leaves its level, a new one takes over its data
     * (ServerPlayer.restoreFrom fires PlayerEvent.Clone) and joins, then PlayerRespawnEvent fires.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        old.setRemoved();
        ServerPlayer player = new ServerPlayer(old.m_20194_(), old.m_284548_(), old.m_6302_());
        player.restoreFrom(old, keepEverything);
        players.set(players.indexOf(old), player);
        if (SimpleChannel.client == old) SimpleChannel.client = player;
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    /** Host-side: PlayerLoggedOutEvent fires, the player's data is saved, then it leaves its level and the list. */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_146870_();
        players.remove(player);
    }
}
