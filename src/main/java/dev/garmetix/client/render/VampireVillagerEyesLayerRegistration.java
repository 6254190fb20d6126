/*
 * Registers the renderer for the vampire villager entity type and then adds a
 * VampireVillagerEyesLayer to that renderer, on the client mod bus. Both handlers return early
 * when the entity type field is null, so neither step happens without the other. The layer is
 * added through attachLayer, which searches the renderer's class hierarchy by reflection and calls
 * the first matching method that runs without throwing. If no method matches or every call throws,
 * the layer is simply not added and nothing is reported.
 */
package dev.garmetix.client.render;

import dev.garmetix.vampire.GarmetixEntities;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireVillagerEyesLayerRegistration {
    private VampireVillagerEyesLayerRegistration() {
    }

    @SubscribeEvent
    public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        // With a null type nothing is registered; addLayers makes the same check, so it never asks
        // for a renderer that was not set up here.
        if (GarmetixEntities.VAMPIRE_VILLAGER == null) {
            return;
        }
        event.registerEntityRenderer(GarmetixEntities.VAMPIRE_VILLAGER,
                context -> new VillagerRenderer(context));
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        if (GarmetixEntities.VAMPIRE_VILLAGER == null) {
            return;
        }

        LivingEntityRenderer<?, ?> renderer = event.getRenderer(GarmetixEntities.VAMPIRE_VILLAGER);
        // getRenderer gives null when no renderer exists for the type; the layer is then skipped.
        if (renderer == null) {
            return;
        }
        // The raw cast lets the layer be built against the wildcard-typed renderer.
        attachLayer(renderer, new VampireVillagerEyesLayer((RenderLayerParent) renderer));
    }

    /** Calls the renderer's addLayer by reflection, trying the obfuscated and the mapped name. */
    private static void attachLayer(Object target, Object layer) {
        // getDeclaredMethods lists only methods declared on that exact class, so the loop climbs
        // the superclass chain until it reaches one that declares the method.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                String name = method.getName();
                // The isInstance check rejects same-named overloads whose parameter type cannot
                // take this layer object.
                if (("m_115326_".equals(name) || "addLayer".equals(name))
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(layer)) {
                    try {
                        // setAccessible is needed because declared methods may be non-public.
                        method.setAccessible(true);
                        method.invoke(target, layer);
                        // Returning after the first successful call means the layer is added at
                        // most once; a failed call falls through to the next candidate.
                        return;
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                    }
                }
            }
        }
    }
}
