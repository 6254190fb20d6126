// Stand-in for Minecraft's Screen: plain replacement so the mod runs without the game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** The widgets added by init, in order. */
    public final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {}

    /** init(minecraft, width, height): sizes the screen and builds its widgets again */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render: the widgets */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** mouseClicked: the first widget that takes the click */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button widget : widgets) {
            if (widget.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /** keyPressed: Escape (256) closes the screen */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != 256) return false;
        f_96541_.m_91152_(null);
        return true;
    }

    /** hasShiftDown: either Shift key (340, 344) held in the window */
    public static boolean m_96638_() {
        Set<Integer> keys = Minecraft.m_91087_().keysDown;
        return keys.contains(340) || keys.contains(344);
    }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
