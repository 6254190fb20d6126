/*
 * Runs on the mod bus during AddLayers and adds one VampirePlayerEyesLayer to each skin whose
 * renderer is a PlayerRenderer. The same skins are also offered a VampireEyesLayer by
 * VampireEyesLayerRegistration, so both layers can end up on a player renderer.
 */
package dev.garmetix.client.render;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attaches {@link VampirePlayerEyesLayer} to every player renderer skin. The
 * renderer's add-layer hook is found by reflection under either its SRG or
 * its mapped name.
 */
@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampirePlayerEyesLayerRegistration {
    private VampirePlayerEyesLayerRegistration() {}

    @SubscribeEvent
    public static void addLayers(final EntityRenderersEvent.AddLayers event) {
        for (final String skinName : event.getSkins()) {
            // The pattern match skips null and any renderer that is not a PlayerRenderer, which
            // the typed layer constructor requires.
            if (!(event.getSkin(skinName) instanceof PlayerRenderer renderer)) continue;
            attachLayer(renderer, new VampirePlayerEyesLayer(renderer));
        }
    }

    private static void attachLayer(final Object renderer, final Object layer) {
        // Superclasses are searched too, since getDeclaredMethods lists only what a class declares
        // itself; setAccessible lets a non-public match be called.
        for (Class<?> type = renderer.getClass(); type != null; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                final String name = method.getName();
                if (!"m_115326_".equals(name) && !"addLayer".equals(name)) {
                    continue;
                }
                if (method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(layer)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(renderer, layer);
                    // Stopping at the first successful call keeps the layer from being added
                    // twice; if nothing matches, the layer is dropped without error.
                    return;
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Try next candidate
                }
            }
        }
    }
}
