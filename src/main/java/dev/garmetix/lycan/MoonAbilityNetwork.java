/*
 * Opens a client-to-server channel that carries one boolean howl message and passes each received
 * message, with its sending player, to MoonHowl.use. The channel is built in work queued during
 * common setup, so send does nothing until that work has run.
 */
package dev.garmetix.lycan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MoonAbilityNetwork {
	private static SimpleChannel channel;

	@SubscribeEvent
	public static void setup(FMLCommonSetupEvent event) {
		event.enqueueWork(() -> {
			// Both sides must report protocol version "1", and any other version is refused in
			// either direction.
			channel = NetworkRegistry.newSimpleChannel(new ResourceLocation("garmetix", "moon_abilities"), () -> "1", version -> "1".equals(version), version -> "1".equals(version));
			channel.messageBuilder(Howl.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((message, buffer) -> buffer.writeBoolean(message.pack())).decoder(buffer -> new Howl(buffer.readBoolean())).consumerMainThread((message, context) -> {
				ServerPlayer player = context.get().getSender();
				// A message without a sending player is ignored but still marked handled.
				if (player != null)
					MoonHowl.use(player, message.pack());
				context.get().setPacketHandled(true);
			}).add();
		});
	}

	public static void send(boolean pack) {
		if (channel != null)
			channel.sendToServer(new Howl(pack));
	}

	public record Howl(boolean pack) {}
}
