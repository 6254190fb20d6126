/*
 * Draws a second copy of the local player's head model part with the vampire eye texture under an
 * eyes render type, at full brightness, while the client-side vampire level is between 1 and
 * ISupernaturalData.MAX_LEVEL. Inside the try, any lookup that fails or returns null ends the draw
 * for that frame without error. The render type is resolved once and kept in a static field shared
 * by all instances. The buffer method is looked up again on every call.
 */
package dev.garmetix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Renders the clean local-player eye overlay for vampirism levels 1-10.
 *
 * <p>Render internals are reached by reflection, trying both the SRG and the
 * mapped names.
 */
public final class VampireEyesLayer extends RenderLayer<Player, EntityModel<Player>> {
    private static final ResourceLocation EYES = new ResourceLocation("garmetix", "textures/entity/player/vampire_eyes.png");
    private static final int FULL_BRIGHT = 15728880;
    private static final int NO_OVERLAY = 655360;
    /**
     * Kept as Object because it is used only as a reflection target for reaching the parent's
     * model.
     */
    private final Object parentRenderer;
    /**
     * Volatile so a type resolved on one thread is seen by others; it stays null while resolution
     * fails, so each later frame retries.
     */
    private static volatile Object cachedEyesRenderType;

    public VampireEyesLayer(RenderLayerParent parentRenderer) {
        super(parentRenderer);
        this.parentRenderer = parentRenderer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_6494_(PoseStack stack, MultiBufferSource source, int packedLight, Player player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        int vampireLevel = ClientSupernaturalState.local().vampireLevel();
        // Levels outside 1 to MAX_LEVEL, including 0, draw nothing.
        if (vampireLevel < 1 || vampireLevel > ISupernaturalData.MAX_LEVEL) {
            return;
        }
        Object minecraft = ReflectiveMinecraftAccess.minecraftInstance();
        Object localPlayer = ReflectiveMinecraftAccess.field(minecraft, "f_91074_", "player");
        // The level checked above is the local player's, so the overlay is limited to the local
        // player by identity; other players drawn by the same renderer are skipped.
        if (localPlayer == null || player != localPlayer) {
            return;
        }
        if (ReflectiveMinecraftAccess.bool(player, "m_20145_", "isInvisible")) {
            return;
        }
        try {
            // The model comes from the parent's getter first, and from its model field only if the
            // getter yields null.
            Object model = ReflectiveMinecraftAccess.invoke(parentRenderer, new String[]{"m_7200_", "getModel"}, new Class[0]);
            if (model == null) {
                model = ReflectiveMinecraftAccess.field(parentRenderer, "f_115290_", "model");
            }
            if (model == null) {
                return;
            }
            Object head = ReflectiveMinecraftAccess.field(model, "f_102808_", "head");
            if (head == null) {
                head = ReflectiveMinecraftAccess.invoke(model, new String[]{"m_5585_", "getHead"}, new Class[0]);
            }
                                    if (head == null) {
                return;
            }
            Object eyesType = eyesRenderType();
            if (eyesType == null) {
                return;
            }
            Object consumer = vertexConsumer(source, eyesType);
            if (consumer == null) {
                return;
            }
            Class poseStackClass = Class.forName("com.mojang.blaze3d.vertex.PoseStack");
            Class consumerClass = Class.forName("com.mojang.blaze3d.vertex.VertexConsumer");
            // The head part is rendered into the eyes buffer with full-bright light and no overlay
            // in place of the incoming packedLight; its own UVs now sample the eye texture instead
            // of the skin.
            ReflectiveMinecraftAccess.invoke(head, new String[]{"m_104301_", "render"}, new Class[]{poseStackClass, consumerClass, int.class, int.class}, stack, consumer, FULL_BRIGHT, NO_OVERLAY);
        } catch (Throwable ignored) {
            // Any reflection failure just skips the overlay.
        }
    }

    private static Object eyesRenderType() {
        Object type = cachedEyesRenderType;
        if (type != null) {
            return type;
        }
        try {
            Class renderTypeClass = Class.forName("net.minecraft.client.renderer.RenderType");
            Class resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            // The SRG name is tried before the mapped name; the first non-null result wins.
            for (String name : new String[]{"m_110488_", "eyes"}) {
                try {
                    Method method = renderTypeClass.getMethod(name, resourceLocationClass);
                    type = method.invoke(null, EYES);
                    if (type != null) {
                        break;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Try the other known mapping name.
                }
            }
            // Fallback: any public static one-argument factory that returns a RenderType, accepts
            // a ResourceLocation and yields an object whose string form contains "eyes".
            if (type == null) {
                for (Method method : renderTypeClass.getMethods()) {
                    if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                            || !renderTypeClass.isAssignableFrom(method.getReturnType())
                            || !method.getParameterTypes()[0].isAssignableFrom(EYES.getClass())) {
                        continue;
                    }
                    try {
                        Object candidate = method.invoke(null, EYES);
                        if (candidate != null && String.valueOf(candidate).toLowerCase(Locale.ROOT).contains("eyes")) {
                            type = candidate;
                            break;
                        }
                    } catch (ReflectiveOperationException ignored) {
                        // Keep scanning other RenderType factories.
                    }
                }
            }
        } catch (Throwable ignored) {
            // Returns null without writing the cache, so the next frame tries again.
            return null;
        }
        // Stored even when null, in which case later calls resolve again.
        cachedEyesRenderType = type;
        return type;
    }

    private static Object vertexConsumer(Object bufferSource, Object renderType) {
        if (bufferSource == null || renderType == null) {
            return null;
        }
        // First pass: methods named m_6299_ or getBuffer with one parameter that accepts the
        // render type; the first call that succeeds returns its consumer.
        for (Method method : bufferSource.getClass().getMethods()) {
            if (method.getParameterCount() != 1 || !(method.getName().equals("m_6299_") || method.getName().equals("getBuffer"))) {
                continue;
            }
            Class parameter = method.getParameterTypes()[0];
            if (!parameter.isInstance(renderType) && !parameter.isAssignableFrom(renderType.getClass())) {
                continue;
            }
            try {
                return method.invoke(bufferSource, renderType);
            } catch (ReflectiveOperationException ignored) {
                // Try the next candidate.
            }
        }
        // Second pass ignores names and takes any one-argument method whose return type name
        // contains VertexConsumer and whose parameter accepts the render type.
        for (Method method : bufferSource.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && method.getReturnType().getName().contains("VertexConsumer")
                    && (method.getParameterTypes()[0].isInstance(renderType) || method.getParameterTypes()[0].isAssignableFrom(renderType.getClass()))) {
                try {
                    return method.invoke(bufferSource, renderType);
                } catch (ReflectiveOperationException ignored) {
                    // Keep searching.
                }
            }
        }
        // Null tells the caller to skip the overlay for this frame.
        return null;
    }
}
