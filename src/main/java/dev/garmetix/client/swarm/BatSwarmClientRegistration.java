/*
 * Registers, on the mod event bus and only on the client, the swarm toggle key mapping and
 * VampireBatRenderer as the renderer for EntityType.f_20549_.
 */
package dev.garmetix.client.swarm;

import dev.garmetix.client.render.VampireBatRenderer;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BatSwarmClientRegistration {

    private BatSwarmClientRegistration() {
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        // The same TOGGLE instance that BatSwarmClient.tick polls must be the one registered here.
        event.register(BatSwarmClient.TOGGLE);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.f_20549_, VampireBatRenderer::new);
    }
}
