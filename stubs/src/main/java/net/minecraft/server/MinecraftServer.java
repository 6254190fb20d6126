// Stand-in for Minecraft's MinecraftServer: plain replacement so the mod runs without the game.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** One server with its overworld, player list and command tree; the host calls tick(). */
public class MinecraftServer {
    private static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Commands commands;

    public MinecraftServer() {
        current = this;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        commands = new Commands();
    }

    /** Host-side: the running server, or null. */
    public static MinecraftServer current() { return current; }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** createCommandSourceStack: the console, at the operator level 4. */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }

    /** Host-side: the server's pvp setting, on as a server ships. */
    public boolean pvp = true;

    /** isPvpAllowed */
    public boolean m_129799_() { return pvp; }

    /** Queues a task; queued tasks run before the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Host-side: one server tick. */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) {
            level.setGameTime(level.m_46467_() + 1);
            level.m_8615_(level.m_46468_() + 1);
            List<ServerPlayer> players = new ArrayList<>(level.m_6907_());
            for (ServerPlayer player : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            level.tickEntities();
            for (ServerPlayer player : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Host-side: stops the server as the game does: ServerStoppingEvent, then every player logs out. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer player : new ArrayList<>(playerList.players())) playerList.logout(player);
        current = null;
    }
}
