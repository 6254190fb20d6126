/*
 * On the mod event bus, registers the four ClientKeys mappings with the client. Registration is
 * what lets their click queues fill, which ClientEvents.consume drains each tick.
 */
package dev.garmetix.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KeyRegistrationEvents
{
    private KeyRegistrationEvents() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event)
    {
        event.register(ClientKeys.VAMPIRE_NIGHT_VISION);
        event.register(ClientKeys.VAMPIRE_SPEED);
        event.register(ClientKeys.VAMPIRE_BAT_FORM);
        event.register(ClientKeys.MOON_HOWL);
    }
}
