/*
 * Plays a heartbeat and draws a pulsing red screen overlay for a fixed 168-tick run. start() arms
 * the countdown and plays DraculaContent.HEARTBEAT once through a reflective call. tick() then
 * lowers remainingTicks once per client tick, and render() reads it each frame to place the
 * overlay on the timeline. The three handlers share only remainingTicks. logout() zeroes it so an
 * unfinished run does not carry into the next session.
 */
package dev.garmetix.client;

import dev.garmetix.dracula.DraculaContent;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class AncientBloodClientEffect
{
    public static final int TOTAL_TICKS = 168;
    /**
     * Elapsed ticks at which a beat flash starts. Each flash decays linearly over the next 9
     * ticks.
     */
    private static final int[] BEAT_TICKS = {2, 38, 56, 73, 90, 106, 115, 124, 133, 141, 150};

    private static int remainingTicks;

    private AncientBloodClientEffect() {}

    public static void start()
    {
        // Calling start again while a run is active restarts the full timeline rather than
        // extending it.
        remainingTicks = TOTAL_TICKS;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && DraculaContent.HEARTBEAT != null) {
            // The method is looked up by either name with a SoundEvent, float, float signature. It
            // plays at volume and pitch 1.0F, only when f_91074_ and the sound are both present.
            ReflectiveMinecraftAccess.invoke(
                minecraft.f_91074_,
                new String[] {"m_5496_", "playSound"},
                new Class<?>[] {SoundEvent.class, float.class, float.class},
                DraculaContent.HEARTBEAT,
                1.0F,
                1.0F
            );
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event)
    {
        // Counting only the END phase makes the count drop once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event)
    {
        if (remainingTicks <= 0) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        if (width <= 0 || height <= 0) {
            return;
        }

        int elapsed = TOTAL_TICKS - remainingTicks;
        // Ramps in over the first 10 ticks and fades out over the last 28. For example, 14 ticks
        // left gives a releaseFade of 0.5.
        float attackFade = Math.min(1.0F, elapsed / 10.0F);
        float releaseFade = Math.min(1.0F, remainingTicks / 28.0F);
        float pulse = 0.0F;
        for (int beat : BEAT_TICKS) {
            int distance = elapsed - beat;
            if (distance >= 0 && distance <= 9) {
                // Overlapping beats take the strongest flash. At elapsed 40 the beat at 38 is 2
                // ticks old, giving a pulse of 1 - 2/9 ≈ 0.78.
                pulse = Math.max(pulse, 1.0F - (distance / 9.0F));
            }
        }

        // Alpha is 13 at rest and up to 44 on a beat, scaled by both fades and clamped to 1..44.
        // At elapsed 38 with both fades at 1 this gives 44. At elapsed 2 the attack fade of 0.2
        // gives round(44 * 0.2) = 9.
        int centerAlpha = Math.max(1, Math.min(44, Math.round((13.0F + 31.0F * pulse) * attackFade * releaseFade)));
        int edgeAlpha = Math.max(centerAlpha, Math.min(68, centerAlpha + 18));
        graphics.m_280509_(0, 0, width, height, (centerAlpha << 24) | 0x9a0000);

        // The border is one twelfth of the shorter side but never under 10 pixels. At 1920x1080
        // that is 90.
        int thickness = Math.max(10, Math.min(width, height) / 12);
        int edgeColor = (edgeAlpha << 24) | 0xa60000;
        graphics.m_280509_(0, 0, width, thickness, edgeColor);
        graphics.m_280509_(0, height - thickness, width, height, edgeColor);
        // The side strips span only from thickness to height - thickness. They therefore do not
        // overlap the top and bottom strips, so no area is tinted twice.
        graphics.m_280509_(0, thickness, thickness, height - thickness, edgeColor);
        graphics.m_280509_(width - thickness, thickness, width, height - thickness, edgeColor);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event)
    {
        remainingTicks = 0;
    }
}
