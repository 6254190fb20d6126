// Stand-in for Forge's PacketDistributor: plain replacement so the mod runs without the game.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity -> trackers(entity, false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> trackers(entity, true));

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) { this.receivers = receivers; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(receivers.apply(input.get())); }

    /** The players a message goes to. */
    public record PacketTarget(List<ServerPlayer> players) {}

    /** The players tracking an entity: here every player in its level (the stand-in has no view distance). */
    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        List<ServerPlayer> players = new ArrayList<>();
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer player : level.m_6907_()) if (self || player != entity) players.add(player);
        }
        return players;
    }
}
