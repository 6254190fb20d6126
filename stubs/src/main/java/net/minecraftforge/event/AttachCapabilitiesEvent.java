// Stand-in for Forge's AttachCapabilitiesEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(T object) { this.object = object; }

    public T getObject() { return object; }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (capabilities.containsKey(key)) throw new IllegalStateException("Duplicate Capability Key: " + key + " " + provider);
        capabilities.put(key, provider);
    }

    public void addListener(Runnable listener) { listeners.add(listener); }

    /**
     * Returns the live map, which callers can change; Forge hands out an unmodifiable view.
     */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() { return capabilities; }

    public List<Runnable> getListeners() { return listeners; }
}
