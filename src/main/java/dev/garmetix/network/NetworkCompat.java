/*
 * Sends a packet on the main channel to one player without binding to a specific sendTo signature,
 * and returns true only if a send was made. It reads the player's connection reflectively, then
 * the network connection beneath it. It then scans the channel's public methods for a
 * three-parameter sendTo whose types accept the packet, that connection and PLAY_TO_CLIENT. Any
 * lookup that comes back empty, or any exception, yields false.
 */
package dev.garmetix.network;

import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkCompat {
    private NetworkCompat() {}

    // Sends through the main channel by finding a matching sendTo overload reflectively
    public static boolean sendToPlayer(ServerPlayer player, Object packet) {
        if (player == null || packet == null) {
            return false;
        }

        try {
            Object connection = ReflectiveMinecraftAccess.field(player, "f_8906_", "connection");
            if (connection == null) {
                return false;
            }

            // The method is tried under either name first. The field is used only when the call
            // returns null.
            Object netConnection = ReflectiveMinecraftAccess.invoke(connection, new String[]{"m_6198_", "getConnection"}, new Class<?>[0]);
            if (netConnection == null) {
                netConnection = ReflectiveMinecraftAccess.field(connection, "f_9742_", "connection");
            }
            if (netConnection == null) {
                return false;
            }

            Object playToClient = Class.forName("net.minecraftforge.network.NetworkDirection")
                    .getField("PLAY_TO_CLIENT")
                    .get(null);
            SimpleChannel channel = ModNetwork.channel();
            // The first matching overload wins. Because getMethods returns methods in no fixed
            // order, the choice is arbitrary when several overloads match.
            for (Method method : channel.getClass().getMethods()) {
                if (!"sendTo".equals(method.getName()) || method.getParameterCount() != 3) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if ((types[0].isAssignableFrom(packet.getClass()) || types[0] == Object.class)
                        && types[1].isInstance(netConnection)
                        && types[2].isInstance(playToClient)) {
                    method.invoke(channel, packet, netConnection, playToClient);
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
