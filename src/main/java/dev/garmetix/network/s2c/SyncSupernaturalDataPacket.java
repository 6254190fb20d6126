/*
 * Carries a player's seven supernatural values from the server to the client. The packet is built
 * from ISupernaturalData by from and stored as a ClientSupernaturalState.Snapshot. encode and
 * decode move the same seven ints in the same order, so any new field must go at the same position
 * in both.
 */
package dev.garmetix.network.s2c;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.ClientSupernaturalState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncSupernaturalDataPacket(
        int vampireLevel,
        int werewolfLevel,
        int blood,
        int maxBlood,
        SupernaturalForm form,
        int vampireQuestStep,
        int werewolfQuestStep
) {
    public static SyncSupernaturalDataPacket from(ISupernaturalData data) {
        return new SyncSupernaturalDataPacket(data.vampireLevel(), data.werewolfLevel(), data.blood(), data.maxBlood(), data.form(), data.vampireQuestStep(), data.werewolfQuestStep());
    }

    public static void encode(SyncSupernaturalDataPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.vampireLevel);
        buf.writeInt(packet.werewolfLevel);
        buf.writeInt(packet.blood);
        buf.writeInt(packet.maxBlood);
        // The form travels as its enum ordinal, and decode maps it back through
        // SupernaturalForm.byId.
        buf.writeInt(packet.form.ordinal());
        buf.writeInt(packet.vampireQuestStep);
        buf.writeInt(packet.werewolfQuestStep);
    }

    public static SyncSupernaturalDataPacket decode(FriendlyByteBuf buf) {
        // Incoming values are clamped before use. A level of -3 becomes 0, and one above
        // ISupernaturalData.MAX_LEVEL becomes MAX_LEVEL; blood and quest steps are held to
        // 0..1_000_000.
        int vampireLevel = clamp(buf.readInt(), 0, ISupernaturalData.MAX_LEVEL);
        int werewolfLevel = clamp(buf.readInt(), 0, ISupernaturalData.MAX_LEVEL);
        int blood = clamp(buf.readInt(), 0, 1_000_000);
        int maxBlood = clamp(buf.readInt(), 0, 1_000_000);
        SupernaturalForm form = SupernaturalForm.byId(buf.readInt());
        int vampireQuestStep = clamp(buf.readInt(), 0, 1_000_000);
        int werewolfQuestStep = clamp(buf.readInt(), 0, 1_000_000);
        return new SyncSupernaturalDataPacket(vampireLevel, werewolfLevel, blood, maxBlood, form, vampireQuestStep, werewolfQuestStep);
    }

    public static void handle(SyncSupernaturalDataPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The snapshot replaces the local state inside the queued work rather than directly in the
        // handler.
        context.enqueueWork(() -> ClientSupernaturalState.setLocal(
                new ClientSupernaturalState.Snapshot(packet.vampireLevel, packet.werewolfLevel, packet.blood, packet.maxBlood, packet.form, packet.vampireQuestStep, packet.werewolfQuestStep)));
        context.setPacketHandled(true);
    }

    /**
     * Example: clamp(2_000_000, 0, 1_000_000) gives 1_000_000. If min exceeds max, the result is
     * min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
