/*
 * Mod entry point. Its constructor runs when Forge loads the mod and does three things: it
 * registers the mod's registries on the mod event bus, registers the common and server config
 * specs, and hooks common setup, where network initialization is queued.
 */
package dev.garmetix;

import com.mojang.logging.LogUtils;

import dev.garmetix.config.CommonConfig;
import dev.garmetix.config.ServerConfig;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.registry.ModRegistries;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(GarmetixMod.MOD_ID)
public final class GarmetixMod {
    public static final String MOD_ID = "garmetix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GarmetixMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModRegistries.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs ModNetwork.initialize on the main thread after the parallel setup
        // phase, not on the setup worker thread.
        event.enqueueWork(ModNetwork::initialize);
        LOGGER.info("Garmetix M2 common setup complete");
    }
}
