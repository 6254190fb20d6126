/*
 * Handles a client request that carries either an entity id or one of the reserved vampire action
 * codes, all inside queued work. Action codes are checked against the player's vampire rank, run
 * through VampireCoreEvents and followed by ModNetwork.sync. Ordinary ids get a TargetBloodPacket
 * reply, and only vampires receive one.
 */
package dev.garmetix.network.c2s;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.lycan.WolfFormEvents;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.network.s2c.TargetBloodPacket;
import dev.garmetix.vampire.EntityBlood;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;
import dev.garmetix.vampire.VampireAbilityRules;
import dev.garmetix.vampire.VampireCoreEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record RequestTargetBloodPacket(int entityId) {
    public static void encode(RequestTargetBloodPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static RequestTargetBloodPacket decode(FriendlyByteBuf buf) {
        return new RequestTargetBloodPacket(buf.readInt());
    }

    public static void handle(RequestTargetBloodPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // These reserved negative ids carry vampire ability actions instead of an entity id.
            if (packet.entityId == VampireCoreEvents.ACTION_TOGGLE_NIGHT_VISION
                    || packet.entityId == VampireCoreEvents.ACTION_TOGGLE_SPEED
                    || packet.entityId == VampireCoreEvents.ACTION_TOGGLE_BAT_FORM) {
                // Actions are dropped silently, with no message and no sync, when player.m_5833_()
                // or WolfFormEvents.active(player) is true.
                if (!player.m_5833_() && !WolfFormEvents.active(player)) {
                    SupernaturalCapability.get(player).ifPresent(data -> {
                        if (data.vampireLevel() <= 0) return;
                        int requiredRank = VampireAbilityRules.requiredRank(packet.entityId);
                        // Example: a level 1 vampire asking for an action whose required rank is 3
                        // gets the rank message with argument 3, and the action does not run.
                        if (data.vampireLevel() < requiredRank) {
                            player.m_5661_(Component.m_237110_("message.garmetix.vampire_rank_required", requiredRank), true);
                        } else {
                            VampireCoreEvents.handleAbilityAction(player, packet.entityId);
                            // The blood check comes after the action, so it only adds a warning
                            // (unless player.m_7500_() is true) and never blocks the action.
                            if (data.blood() <= 0 && !player.m_7500_()) {
                                player.m_5661_(Component.m_237115_("message.garmetix.vampire_blood_required"), true);
                            }
                        }
                        // Sync runs on both the denied and the accepted path.
                        ModNetwork.sync(player);
                    });
                }
                return;
            }
            SupernaturalCapability.get(player).ifPresent(data -> {
                // Any other negative id is dropped here, and so is a request from a non-vampire;
                // neither gets a reply.
                if (!data.isVampire() || packet.entityId < 0) return;
                Entity target = ReflectiveMinecraftAccess.entityById(player, packet.entityId);
                // 64.0 is a squared distance. A target 8 blocks away (64) passes; one 9 blocks
                // away (81) gets no reply, and neither does a missing target or one out of sight.
                if (target != null && ReflectiveMinecraftAccess.distanceToSqr(player, target) <= 64.0
                        && ReflectiveMinecraftAccess.hasLineOfSight(player, target)) {
                    var blood = EntityBlood.get(target);
                    ModNetwork.channel().reply(new TargetBloodPacket(packet.entityId, blood.current(), blood.max()), context);
                }
            });
        });
        context.setPacketHandled(true);
    }
}
