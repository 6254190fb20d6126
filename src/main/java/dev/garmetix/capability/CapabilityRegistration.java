/*
 * Registers the ISupernaturalData capability type with Forge when RegisterCapabilitiesEvent fires
 * on the mod bus, so the handle in SupernaturalCapability becomes usable.
 */
package dev.garmetix.capability;

import dev.garmetix.GarmetixMod;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = GarmetixMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CapabilityRegistration {
    private CapabilityRegistration() {}

    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        event.register(ISupernaturalData.class);
    }
}
