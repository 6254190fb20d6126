// Stand-in for Minecraft's CommandSourceStack: plain replacement so the mod runs without the game.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: the server console (entity null) or an entity, with a permission level. */
public class CommandSourceStack {
    final MinecraftServer server;
    final Entity entity;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) { this(server, entity, permissionLevel, false); }

    private CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; the game also reports a logged success to operators and the
        // server log.
        if (!silent) send(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Sent uncolored; the game shows failures in red.
        if (!silent) send(message);
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, entity, permissionLevel, true); }

    private void send(Component message) {
        if (entity instanceof ServerPlayer player) player.m_213846_(message);
        else if (entity == null) LogUtils.getLogger().info(message.getString());
    }
}
