// Stand-in for Forge's RegisterCapabilitiesEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) { CapabilityManager.byName(type.getName()); }
}
