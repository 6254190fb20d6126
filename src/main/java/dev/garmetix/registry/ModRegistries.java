package dev.garmetix.registry;

import net.minecraftforge.eventbus.api.IEventBus;

public final class ModRegistries {
    private ModRegistries() {
    }

    /**
     * Attaches the deferred registers to the mod event bus. They hold no entries; the content
     * itself is registered by the RegisterEvent callbacks.
     */
    public static void register(IEventBus modEventBus) {
        ModBlocks.REGISTER.register(modEventBus);
        ModItems.REGISTER.register(modEventBus);
        ModEntities.REGISTER.register(modEventBus);
        ModEffects.REGISTER.register(modEventBus);
        ModSounds.REGISTER.register(modEventBus);
    }
}
