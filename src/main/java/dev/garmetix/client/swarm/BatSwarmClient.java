/*
 * Turns presses of a client key binding into swarm toggle requests sent through SwarmNetwork, and
 * draws a small swarm indicator on the HUD from the values held in ClientSwarmState. The tick
 * handler (when f_91074_ is null) and the logout handler both clear that state, so the indicator
 * does not keep an old count. Drawing also requires the local vampire level to reach
 * SwarmRules.REQUIRED_LEVEL and the count to be above zero.
 */
package dev.garmetix.client.swarm;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.vampire.swarm.SwarmNetwork;
import dev.garmetix.vampire.swarm.SwarmRules;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class BatSwarmClient {

    /**
     * Defaults to G; this same instance is polled in tick and registered by
     * BatSwarmClientRegistration.keys.
     */
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.garmetix.bat_swarm", GLFW.GLFW_KEY_G, "key.categories.garmetix");

    private BatSwarmClient() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            ClientSwarmState.clear();
            return;
        }

        boolean pressed = false;
        // Drains every queued press, so several presses within one tick send a single toggle
        // request and none carry over into later ticks.
        while (TOGGLE.m_90859_()) {
            pressed = true;
        }
        if (pressed && minecraft.f_91080_ == null && !minecraft.f_91074_.m_5833_()) {
            SwarmNetwork.requestToggle();
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientSwarmState.clear();
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        int count = ClientSwarmState.count();
        if (count <= 0 || minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) {
            return;
        }

        if (ClientSupernaturalState.local().vampireLevel() < SwarmRules.REQUIRED_LEVEL) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int x = 23;
        // Example: if m_280206_ returns 300, y is max(8, (300 - 89) / 2) = max(8, 105) = 105;
        // small results fall back to 8.
        int y = Math.max(8, (graphics.m_280206_() - 89) / 2);

        // Small bat icon built from filled rectangles
        graphics.m_280509_(x, y + 3, x + 5, y + 6, 0xFFC597A1);
        graphics.m_280509_(x + 9, y + 3, x + 14, y + 6, 0xFFC597A1);
        graphics.m_280509_(x + 3, y + 5, x + 11, y + 8, 0xFF9B526A);
        graphics.m_280509_(x + 5, y + 1, x + 9, y + 10, 0xFF6F2039);
        graphics.m_280509_(x + 5, y + 3, x + 6, y + 4, 0xFFFF263C);
        graphics.m_280509_(x + 8, y + 3, x + 9, y + 4, 0xFFFF263C);

        // The denominator is the literal 4, while ClientSwarmState clamps the count to
        // SwarmRules.BAT_COUNT.
        graphics.m_280488_(minecraft.f_91062_, count + "/4", x + 18, y + 1, 0xFFE1B2BD);
        if (ClientSwarmState.defending()) {
            graphics.m_280488_(minecraft.f_91062_, "Defending", x, y + 13, 0xFFFF6C7B);
        }
    }
}
