/*
 * Server reply to RequestTargetBloodPacket with one entity's current and max blood, sent as three
 * ints in the order entityId, current, max.
 */
package dev.garmetix.network.s2c;

import dev.garmetix.client.ClientTargetBloodState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record TargetBloodPacket(int entityId, int current, int max) {
    public static void encode(TargetBloodPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.writeInt(packet.current);
        buf.writeInt(packet.max);
    }

    public static TargetBloodPacket decode(FriendlyByteBuf buf) {
        return new TargetBloodPacket(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(TargetBloodPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // decode accepts any int, so negative current or max values are raised to 0 here before
        // they reach ClientTargetBloodState.
        context.enqueueWork(() -> ClientTargetBloodState.set(new ClientTargetBloodState.Snapshot(packet.entityId, Math.max(0, packet.current), Math.max(0, packet.max))));
        context.setPacketHandled(true);
    }
}
