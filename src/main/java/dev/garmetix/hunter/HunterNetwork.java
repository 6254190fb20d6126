/*
 * Network channel for the hunter flag. State carries the server's value to the client, and Join
 * carries a client's join or leave request to the server. The channel is created during common
 * setup, and sync and request do nothing while it is still null.
 */
package dev.garmetix.hunter;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HunterNetwork {
    private static SimpleChannel channel;
    private HunterNetwork() {}
    @SubscribeEvent public static void setup(FMLCommonSetupEvent event) { event.enqueueWork(() -> {
        // Protocol version "1", and both sides must report exactly "1" to be accepted.
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation("garmetix", "hunter"), () -> "1", "1"::equals, "1"::equals);
        // Message id 0 holds a single boolean. It is stored in HunterState on the client main
        // thread.
        channel.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder((m,b)->b.writeBoolean(m.active())).decoder(b->new State(b.readBoolean())).consumerMainThread((m,c)->{HunterState.receive(m.active());c.get().setPacketHandled(true);}).add();
        // Message id 1 goes through HunterBranch.set, so the same eligibility rules as the command
        // apply. Packets with no sender are ignored.
        channel.messageBuilder(Join.class, 1, NetworkDirection.PLAY_TO_SERVER).encoder((m,b)->b.writeBoolean(m.active())).decoder(b->new Join(b.readBoolean())).consumerMainThread((m,c)->{ServerPlayer p=c.get().getSender(); if(p!=null)HunterBranch.set(p,m.active()); c.get().setPacketHandled(true);}).add();
    });}
    /**
     * Always sends the server's current flag, not a value passed in.
     */
    public static void sync(ServerPlayer p){ if(channel!=null)channel.send(PacketDistributor.PLAYER.with(()->p),new State(HunterBranch.active(p))); }
    public static void request(boolean active){ if(channel!=null)channel.sendToServer(new Join(active)); }
    public record State(boolean active){}
    public record Join(boolean active){}
}
