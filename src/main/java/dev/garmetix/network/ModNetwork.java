/*
 * Owns the main channel, versioned by PROTOCOL_VERSION, and registers its three packets.
 * initialize must run exactly once before any send: a second call throws, and channel() throws
 * until the first call has happened. sync pushes a snapshot of a player's supernatural capability
 * to that player's client only.
 */
package dev.garmetix.network;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.network.c2s.RequestTargetBloodPacket;
import dev.garmetix.network.s2c.SyncSupernaturalDataPacket;
import dev.garmetix.network.s2c.TargetBloodPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides must report this exact string, so changing it makes peers with different values
     * refuse each other.
     */
    public static final String PROTOCOL_VERSION = "3";
    private static SimpleChannel channel;
    /**
     * Discriminators follow registration order from 0: the sync packet gets 0, the request gets 1,
     * and target blood gets 2. Reordering the blocks below renumbers the packets, so client and
     * server must both run the same order.
     */
    private static int packetId;

    private ModNetwork() {
    }

    public static void initialize() {
        // A repeated call throws rather than registering the same channel name a second time.
        if (channel != null) {
            throw new IllegalStateException("Garmetix network initialized twice");
        }
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("garmetix", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        channel.messageBuilder(SyncSupernaturalDataPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncSupernaturalDataPacket::encode)
                .decoder(SyncSupernaturalDataPacket::decode)
                .consumerMainThread(SyncSupernaturalDataPacket::handle)
                .add();

        // This is the only server-bound message on the channel.
        channel.messageBuilder(RequestTargetBloodPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestTargetBloodPacket::encode)
                .decoder(RequestTargetBloodPacket::decode)
                .consumerMainThread(RequestTargetBloodPacket::handle)
                .add();

        channel.messageBuilder(TargetBloodPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TargetBloodPacket::encode)
                .decoder(TargetBloodPacket::decode)
                .consumerMainThread(TargetBloodPacket::handle)
                .add();
    }

    public static void sync(ServerPlayer player) {
        // Nothing is sent when the player has no capability. channel() throws if initialize has
        // not run.
        SupernaturalCapability.get(player).ifPresent(data -> channel().send(
                PacketDistributor.PLAYER.with(() -> player),
                SyncSupernaturalDataPacket.from(data)
        ));
    }

    public static SimpleChannel channel() {
        if (channel == null) {
            throw new IllegalStateException("Garmetix network is not initialized");
        }
        return channel;
    }
}
