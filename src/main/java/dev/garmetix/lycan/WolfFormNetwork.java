/*
 * Carries each player's form to clients as a State packet holding a UUID and a form byte. The
 * channel is built during common setup and is null before that, so broadcast and track do nothing
 * until then. WolfFormEvents calls broadcast from maintain and reset, while track sends a target's
 * current kind to a viewer who starts tracking it.
 */
package dev.garmetix.lycan;

import dev.garmetix.client.render.WolfFormClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Sends Wolf/Wolfman form changes to clients for rendering. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class WolfFormNetwork {
    /**
     * Assigned inside enqueueWork, so each sender checks it for null before sending.
     */
    private static SimpleChannel channel;
    private static final Map<UUID, Boolean> LAST = new HashMap<>();

    private WolfFormNetwork() {}

    @Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        /** Registers the server-to-client form packet. */
        @SubscribeEvent
        public static void setup(FMLCommonSetupEvent event) {
            event.enqueueWork(() -> {
                channel = NetworkRegistry.newSimpleChannel(
                        new ResourceLocation("garmetix", "wolf_form"),
                        () -> "2", "2"::equals, "2"::equals);
                // Message id 0 travels only from server to client; the consumer runs on the main
                // thread and marks the packet handled after WolfFormClient.receive.
                channel.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                        .encoder(State::encode).decoder(State::decode).consumerMainThread((message, context) -> {
                            WolfFormClient.receive(message.player(), message.form());
                            context.get().setPacketHandled(true);
                        }).add();
            });
        }
    }

    /** A player's form: 0 human, 1 Wolf, 2 Wolfman. */
    public record State(UUID player, int form) {
        static void encode(State state, FriendlyByteBuf buf) {
            // The write order must match decode: the UUID first, then the form as one byte, which
            // decode reads as unsigned 0 to 255, enough for 0, 1 and 2.
            buf.m_130077_(state.player);
            buf.writeByte(state.form);
        }

        static State decode(FriendlyByteBuf buf) {
            return new State(buf.m_130259_(), buf.readUnsignedByte());
        }
    }

    /** Sends the player's form to itself and tracking clients, or human when not active. */
    public static void broadcast(ServerPlayer player, boolean active) {
        // Sends to the player and everyone tracking it; active false sends 0 even if kind would
        // report a form.
        if (channel != null) channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new State(player.m_20148_(), active ? WolfFormEvents.kind(player) : 0));
    }

    /** Synchronizes an already-transformed wolf when it enters a viewer's tracking range. */
    @SubscribeEvent
    public static void track(PlayerEvent.StartTracking event) {
        // Only the new viewer receives the target's kind, which is 0 for a human target, so the
        // viewer learns the state of a player already in form.
        if (channel != null && event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof ServerPlayer target)
            channel.send(PacketDistributor.PLAYER.with(() -> viewer),
                    new State(target.m_20148_(), WolfFormEvents.kind(target)));
    }

    /** Drops last-known network state for players who leave the server. */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST.remove(event.getEntity().m_20148_());
    }
}
