// Stand-in for Forge's NetworkRegistry: plain replacement so the mod runs without the game.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Set<ResourceLocation> CHANNELS = new HashSet<>();

    /**
     * Client and server are this one JVM, so each side is offered the other's version, which is
     * this channel's own: a channel whose checks refuse it could never connect.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Network channel " + name + " refuses its own protocol version " + version);
        }
        if (!CHANNELS.add(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        return new SimpleChannel(name);
    }
}
