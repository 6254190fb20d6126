/*
 * Draws a small hunter badge on the client HUD and clears the hunter flag whenever the client
 * connects or disconnects. render runs after the GUI is drawn and shows the badge only while
 * HunterState reports active and the local player has neither a vampire nor a werewolf level. Both
 * connection handlers call HunterState.receive(false), so a flag from an earlier session is not
 * used by render in the next one.
 */
package dev.garmetix.client.hud;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.hunter.HunterState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only subscriber; the static methods are registered on the game event bus for the
 * "garmetix" mod id.
 */
@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class HunterHud {
    private HunterHud() {
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        HunterState.receive(false);
    }

    @SubscribeEvent
    public static void login(ClientPlayerNetworkEvent.LoggingIn event) {
        HunterState.receive(false);
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!HunterState.active()
                || minecraft.f_91074_ == null
                || minecraft.f_91080_ != null
                || minecraft.f_91066_.f_92062_
                || minecraft.f_91074_.m_5833_()) {
            return;
        }

        ClientSupernaturalState.Snapshot supernatural = ClientSupernaturalState.local();
        // Any vampire or werewolf level hides the badge even while the hunter flag is set.
        if (supernatural.vampireLevel() > 0 || supernatural.werewolfLevel() > 0) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // The panel is 20 pixels tall around half the GUI height: at a height of 240, centerY is
        // 120 and the first fill spans y 110 to 130, from x 6 to 78.
        int centerY = graphics.m_280206_() / 2;
        graphics.m_280509_(6, centerY - 10, 78, centerY + 10, 0xB018130E);
        // A 2-pixel accent strip from x 6 to 8 is drawn over the left edge of the panel.
        graphics.m_280509_(6, centerY - 10, 8, centerY + 10, 0xFFC4A474);
        graphics.m_280488_(minecraft.f_91062_, "HUNTER I", 13, centerY - 4, 0xFFF1DFC2);
    }
}
