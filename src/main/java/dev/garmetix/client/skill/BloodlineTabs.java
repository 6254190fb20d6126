/*
 * Draws two side-by-side bloodline tabs for hybrid players and opens the other bloodline's skill
 * tree screen when the tab that is not current is clicked. render caches the tab origin, the
 * visibility flag and which tab is current, and click reads those cached values, so click only
 * matches the layout drawn in the last frame. Before any render, visible is false and every click
 * is ignored.
 */
package dev.garmetix.client.skill;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class BloodlineTabs {
    private int left;
    private int top;
    private boolean visible;
    private boolean werewolf;

    public void render(GuiGraphics graphics, Font font, int centerX, int y, boolean werewolf, int mouseX, int mouseY) {
        visible = ClientSupernaturalState.local().hybrid();
        this.werewolf = werewolf;
        if (!visible) {
            return;
        }
        left = centerX - 78;
        top = y;
        for (int index = 0; index < 2; index++) {
            int tab = left + index * 82;
            // Tab 1 is selected when werewolf is true and tab 0 when it is false.
            boolean selected = index == 1 == werewolf;
            boolean hovered = mouseX >= tab && mouseX < tab + 74 && mouseY >= top && mouseY < top + 16;
            graphics.m_280509_(tab, top, tab + 74, top + 16, selected ? 0xFFADC6D4 : 0xFF607080);
            graphics.m_280509_(tab + 1, top + 1, tab + 73, top + 15, hovered ? 0xFF29445B : 0xFF101923);
            graphics.m_280137_(font, index == 0 ? "VAMPIRE" : "WEREWOLF", tab + 37, top + 4,
                    selected ? 0xFFE3F6FF : 0xFF9FAEC2);
        }
    }

    public boolean click(double mouseX, double mouseY, int button) {
        // Hybrid status is checked again because it can change between the last render and this
        // click.
        if (!visible || button != 0 || !ClientSupernaturalState.local().hybrid()
                || mouseY < top || mouseY >= top + 16) {
            return false;
        }
        int vampireX = left;
        int werewolfX = left + 82;
        // Tabs are 74 wide and start 82 apart, so the 8-pixel gap between them maps to -1. For
        // example, with left at 100, x 180 is the gap and x 190 is the werewolf tab.
        int clicked = mouseX >= vampireX && mouseX < vampireX + 74 ? 0 : mouseX >= werewolfX && mouseX < werewolfX + 74 ? 1 : -1;
        if (clicked < 0) {
            return false;
        }
        // Clicking the tab that is already current opens nothing but still returns true, so the
        // click is consumed.
        if (clicked == 1 != werewolf) {
            Object minecraft = ReflectiveMinecraftAccess.minecraftInstance();
            if (minecraft != null) {
                ReflectiveMinecraftAccess.invoke(minecraft, new String[] { "m_91152_", "setScreen" },
                        new Class[] { Screen.class },
                        clicked == 1 ? new WerewolfSkillTreeScreen() : new VampireSkillTreeScreen());
            }
        }
        return true;
    }
}
