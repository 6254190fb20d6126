/*
 * Carries an empty Toggle from client to server and a State(count, defending) from server to
 * client over a channel that both ends accept only at version "1". The server handler gates a
 * toggle on the player's state and vampire rank before calling BatSwarmEvents.toggle. The client
 * handler stores the state in ClientSwarmState. Both send methods do nothing until common setup
 * has created the channel.
 */
package dev.garmetix.vampire.swarm;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.client.swarm.ClientSwarmState;
import dev.garmetix.lycan.WolfFormEvents;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.vampire.VampireAbilityRules;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SwarmNetwork {
    /**
     * Stays null until initialize runs, which both senders check before sending.
     */
    private static SimpleChannel channel;

    private SwarmNetwork() {
    }

    @SubscribeEvent
    public static void setup(final FMLCommonSetupEvent event) {
        // enqueueWork defers channel creation to the main thread after parallel setup.
        event.enqueueWork(SwarmNetwork::initialize);
    }

    private static void initialize() {
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("garmetix", "swarm"),
                () -> "1", "1"::equals, "1"::equals);
        // Ids 0 and 1 must match on both ends; Toggle writes and reads no bytes.
        channel.messageBuilder(Toggle.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((msg, buffer) -> {}).decoder(buffer -> new Toggle())
                .consumerMainThread(SwarmNetwork::toggle).add();
        channel.messageBuilder(State.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(State::encode).decoder(State::decode)
                .consumerMainThread(SwarmNetwork::receive).add();
    }

    public static void requestToggle() {
        if (channel != null) {
            channel.sendToServer(new Toggle());
        }
    }

    public static void sync(ServerPlayer player, int count, boolean defending) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player),
                    new State(count, defending));
        }
    }

    /**
     * Ignores a null sender, spectators and wolf form. Players without a vampire level get no
     * reply, and those below requiredRank(-1004) get a message that cites REQUIRED_LEVEL.
     */
    private static void toggle(Toggle ignored, Supplier<NetworkEvent.Context> context) {
        ServerPlayer sender = context.get().getSender();
        if (sender != null && !sender.m_5833_() && !WolfFormEvents.active(sender)) {
            SupernaturalCapability.get(sender).ifPresent(data -> {
                if (data.vampireLevel() <= 0) {
                    return;
                }
                if (data.vampireLevel() < VampireAbilityRules.requiredRank(-1004)) {
                    sender.m_5661_(Component.m_237110_(
                            "message.garmetix.vampire_rank_required", SwarmRules.REQUIRED_LEVEL), true);
                } else {
                    BatSwarmEvents.toggle(sender);
                    // Shown after toggle has run whenever blood is zero outside creative, in
                    // addition to any message toggle sent.
                    if (data.blood() <= 0 && !sender.m_7500_()) {
                        sender.m_5661_(Component.m_237115_(
                                "message.garmetix.vampire_blood_required"), true);
                    }
                }
                // Every vampire-level sender who reaches this point gets a capability sync,
                // including those refused for rank.
                ModNetwork.sync(sender);
            });
        }
        // The packet is marked handled even when it was ignored.
        context.get().setPacketHandled(true);
    }

    private static void receive(State state, Supplier<NetworkEvent.Context> context) {
        ClientSwarmState.set(state.count, state.defending);
        context.get().setPacketHandled(true);
    }

    public record Toggle() {}

    public record State(int count, boolean defending) {
        /**
         * Writes the int before the boolean; decode must read in the same order.
         */
        static void encode(State state, FriendlyByteBuf buffer) {
            buffer.writeInt(state.count);
            buffer.writeBoolean(state.defending);
        }

        static State decode(FriendlyByteBuf buffer) {
            return new State(buffer.readInt(), buffer.readBoolean());
        }
    }
}
