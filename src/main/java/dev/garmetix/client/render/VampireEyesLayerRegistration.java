/*
 * When Forge fires AddLayers on the mod bus, builds a VampireEyesLayer for each player skin
 * renderer and adds it by calling the renderer's add-layer method through reflection. Null skins
 * are skipped, and a renderer whose class hierarchy offers no matching method gets no layer and no
 * error.
 */
package dev.garmetix.client.render;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VampireEyesLayerRegistration {
    private VampireEyesLayerRegistration() {
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (String skinName : event.getSkins()) {
            LivingEntityRenderer renderer = event.getSkin(skinName);
            if (renderer == null) {
                continue;
            }
            attachLayer(renderer, new VampireEyesLayer(renderer));
        }
    }

    private static void attachLayer(Object renderer, Object layer) {
        // Walks from the runtime class up through every superclass, because the add-layer method
        // may be declared on an ancestor and getDeclaredMethods lists only a class's own members.
        for (Class<?> type = renderer.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals("m_115326_") && !method.getName().equals("addLayer")) {
                    continue;
                }
                if (method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(layer)) {
                    continue;
                }
                try {
                    // Needed because a declared method found this way may not be public.
                    method.setAccessible(true);
                    method.invoke(renderer, layer);
                    // Returning after the first successful call adds the layer at most once per
                    // renderer.
                    return;
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Try the next declared method; failures never abort registration.
                }
            }
        }
    }
}
