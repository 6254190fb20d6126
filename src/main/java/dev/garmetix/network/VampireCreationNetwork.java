/*
 * Runs a separate client-bound channel with two messages: a villager's vampire flag keyed by
 * entity id, and a trigger with no payload for the ancient blood transformation effect. The
 * channel is created during common setup, and until then every public send method returns without
 * sending. The server uses syncVillager for one viewer, syncVillagerTracking for everyone tracking
 * the villager, and playAncientBloodTransformation for one player. On the client, the receive
 * overloads either store the flag in ClientVampireVillagers or start AncientBloodClientEffect.
 */
package dev.garmetix.network;

import dev.garmetix.client.AncientBloodClientEffect;
import dev.garmetix.client.ClientVampireVillagers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireCreationNetwork {
    private static SimpleChannel channel;

    private VampireCreationNetwork() {
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Channel name alpha2 at version "1"; a peer reporting any other version is rejected.
            channel = NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("garmetix", "alpha2"),
                    () -> "1",
                    version -> "1".equals(version),
                    version -> "1".equals(version)
            );
            channel.messageBuilder(VampireVillagerState.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder(VampireVillagerState::encode)
                    .decoder(VampireVillagerState::decode)
                    .consumerMainThread(VampireCreationNetwork::receive)
                    .add();
            // Discriminator 1. Nothing is written and decode just builds a new instance, because
            // the packet's arrival is the whole message.
            channel.messageBuilder(AncientBloodTransformation.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                    .encoder((message, buffer) -> {
                    })
                    .decoder(buffer -> new AncientBloodTransformation())
                    .consumerMainThread(VampireCreationNetwork::receive)
                    .add();
        });
    }

    public static void syncVillager(ServerPlayer player, Villager villager, boolean vampire) {
        if (channel != null) {
            // The id sent is whatever m_19879_ returns, and the client keys its stored flag by
            // that int.
            channel.send(PacketDistributor.PLAYER.with(() -> player), new VampireVillagerState(villager.m_19879_(), vampire));
        }
    }

    public static void syncVillagerTracking(Villager villager, boolean vampire) {
        if (channel != null) {
            // TRACKING_ENTITY reaches every player tracking the villager at the moment of sending.
            // Players who start tracking later are not reached by this call.
            channel.send(PacketDistributor.TRACKING_ENTITY.with(() -> villager), new VampireVillagerState(villager.m_19879_(), vampire));
        }
    }

    public static void playAncientBloodTransformation(ServerPlayer player) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player), new AncientBloodTransformation());
        }
    }

    /**
     * The method reference picks between the two receive overloads by message type.
     */
    private static void receive(VampireVillagerState message, Supplier<NetworkEvent.Context> context) {
        ClientVampireVillagers.set(message.entityId(), message.vampire());
        context.get().setPacketHandled(true);
    }

    private static void receive(AncientBloodTransformation message, Supplier<NetworkEvent.Context> context) {
        AncientBloodClientEffect.start();
        context.get().setPacketHandled(true);
    }

    /**
     * The wire format is an int followed by a boolean, and decode reads them back in the same
     * order.
     */
    public record VampireVillagerState(int entityId, boolean vampire) {
        static void encode(VampireVillagerState message, FriendlyByteBuf buffer) {
            buffer.writeInt(message.entityId);
            buffer.writeBoolean(message.vampire);
        }

        static VampireVillagerState decode(FriendlyByteBuf buffer) {
            return new VampireVillagerState(buffer.readInt(), buffer.readBoolean());
        }
    }

    public record AncientBloodTransformation() {
    }
}
