/*
 * Keeps each client's record of which players are in vampire bat form up to date over a dedicated
 * channel. At the end of each server-side player tick, bat computes the current flag and LAST
 * stores it under the player's UUID. A State packet then goes to the player and to everyone
 * tracking them when the flag differs from the stored one, or on the periodic resend. A player who
 * starts tracking another gets that player's flag straight away, and logout drops the UUID from
 * LAST. The channel only exists after common setup, so every send path does nothing before then.
 */
package dev.garmetix.network;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.render.BatFormRenderEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class BatVisibilityNetwork {
    /**
     * Last flag sent for each player UUID. A missing key forces a send on the next tick, so a
     * player who rejoins is announced again.
     */
    private static final Map<UUID, Boolean> LAST = new HashMap<>();
    private static SimpleChannel channel;

    private BatVisibilityNetwork() {
    }

    private static boolean bat(ServerPlayer player) {
        // True only when both player checks pass and the capability reports vampireLevel above
        // zero with form BAT. A missing capability gives false, and so does vampireLevel 0 in BAT
        // form.
        return player.m_6084_() && !player.m_5833_() && SupernaturalCapability.get(player)
                .map(data -> data.vampireLevel() > 0 && data.form() == SupernaturalForm.BAT)
                .orElse(false);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Running only in the END phase means the flag includes changes made during that tick.
        // Client-side players are skipped, and so is any tick before setup has created the
        // channel.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || channel == null) {
            return;
        }
        boolean state = bat(player);
        // put returns the previous value, so reading and recording happen in one step. A null
        // result means this is the first tick since login or since logout cleared the entry.
        Boolean previous = LAST.put(player.m_20148_(), state);
        // Send on change, and resend once a second to keep trackers in sync
        if (previous == null || previous != state || player.f_19797_ % 20 == 0) {
            // TRACKING_ENTITY_AND_SELF includes the player's own client. For example, an unchanged
            // true flag is sent again when f_19797_ is 40 but not when it is 41.
            channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new State(player.m_20148_(), state));
        }
    }

    @SubscribeEvent
    public static void track(PlayerEvent.StartTracking event) {
        if (channel != null
                && event.getEntity() instanceof ServerPlayer to
                && event.getTarget() instanceof ServerPlayer from) {
            // Only the new tracker receives this. The flag is computed fresh by bat rather than
            // read from LAST, so it is correct even before a tick has recorded the target, and
            // LAST is left untouched.
            channel.send(PacketDistributor.PLAYER.with(() -> to), new State(from.m_20148_(), bat(from)));
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this, LAST would keep an entry for every player ever seen. Removing it also
        // makes the next login send at once.
        LAST.remove(event.getEntity().m_20148_());
    }

    @Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void setup(FMLCommonSetupEvent event) {
            // Registration is deferred through enqueueWork. Until it runs, channel stays null and
            // the bus handlers above return early.
            event.enqueueWork(() -> {
                // Both sides must report exactly "1" for this channel, otherwise the connection is
                // refused.
                channel = NetworkRegistry.newSimpleChannel(
                        new ResourceLocation("garmetix", "bat_visibility"),
                        () -> "1",
                        version -> "1".equals(version),
                        version -> "1".equals(version)
                );
                // State is the only message on this channel, with discriminator 0, and it is
                // client-bound only.
                channel.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                        .encoder(State::encode)
                        .decoder(State::decode)
                        .consumerMainThread((message, context) -> {
                            BatFormRenderEvents.receive(message.player(), message.bat());
                            context.get().setPacketHandled(true);
                        })
                        .add();
            });
        }
    }

    /**
     * The wire format is the UUID written by m_130077_ followed by one boolean. decode reads them
     * in the same order, so the two methods must change together.
     */
    public record State(UUID player, boolean bat) {
        static void encode(State message, FriendlyByteBuf buffer) {
            buffer.m_130077_(message.player);
            buffer.writeBoolean(message.bat);
        }

        static State decode(FriendlyByteBuf buffer) {
            return new State(buffer.m_130259_(), buffer.readBoolean());
        }
    }
}
