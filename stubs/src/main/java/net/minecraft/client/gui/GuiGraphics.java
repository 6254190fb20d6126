// Stand-in for Minecraft's GuiGraphics: plain replacement so the mod runs without the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Records what it is asked to draw, in order, so a HUD or screen can be read. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    /** A filled rectangle; a blit has its texture and the colour -1. */
    public record Fill(int x0, int y0, int x1, int y1, int color, ResourceLocation texture) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    /** The vanilla HUD overlays drawn this frame (those no RenderGuiOverlayEvent.Pre canceled). */
    public final List<ResourceLocation> overlays = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() { return width; }

    /** guiHeight */
    public int m_280206_() { return height; }

    /** fill */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) { fills.add(new Fill(x0, y0, x1, y1, color, null)); }

    /** blit: a region of the texture stretched over the rectangle */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
                          int textureWidth, int textureHeight) {
        fills.add(new Fill(x, y, x + width, y + height, -1, texture));
    }

    /** drawString, with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    /** drawString: returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }
}
