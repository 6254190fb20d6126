// Stand-in for Forge's CapabilityManager: plain replacement so the mod runs without the game.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> BY_TYPE = new ConcurrentHashMap<>();

    private CapabilityManager() {}

    public static <T> Capability<T> get(CapabilityToken<T> token) { return byName(token.getType()); }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> byName(String type) {
        return (Capability<T>) BY_TYPE.computeIfAbsent(type, t -> new Capability<>());
    }
}
