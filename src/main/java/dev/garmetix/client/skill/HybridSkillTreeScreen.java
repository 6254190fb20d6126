/*
 * Draws the vampire and werewolf lines for hybrids as two horizontal rows on one panel. Both
 * levels are clamped to 0..MAX_LEVEL, and the seal, edge and plaque drawing is borrowed from the
 * vampire and werewolf screens. Each row shows seals only up to the next unearned rank, and only
 * one plaque is shown, with the vampire row taking precedence.
 */
package dev.garmetix.client.skill;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The dual Vampire/Werewolf skill lines shown to hybrids, one row per bloodline. */
public final class HybridSkillTreeScreen extends Screen {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("garmetix",
            "textures/gui/hybrid_bloodline.png");

    public HybridSkillTreeScreen() {
        super(Component.m_130674_("Hybrid Skill Tree"));
    }

    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Nothing is drawn without a font or below 160x120.
        if (!(ReflectiveMinecraftAccess.field(ReflectiveMinecraftAccess.minecraftInstance(), "f_91062_",
                "font") instanceof Font font) || width < 160 || height < 120) {
            return;
        }
        int panelWidth = Math.min(width - 12, (height - 12) * 3 / 2);
        int panelHeight = panelWidth * 2 / 3;
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        int vampire = Math.max(0, Math.min(ISupernaturalData.MAX_LEVEL, ClientSupernaturalState.local().vampireLevel()));
        int werewolf = Math.max(0, Math.min(ISupernaturalData.MAX_LEVEL, ClientSupernaturalState.local().werewolfLevel()));
        graphics.m_280509_(0, 0, width, height, 0xF508060A);
        graphics.m_280411_(BACKGROUND, left, top, panelWidth, panelHeight, 0.0F, 0.0F, 1536, 1024, 1536, 1024);
        int titleY = top + Math.max(9, panelHeight * 5 / 100);
        graphics.m_280137_(font, panelWidth >= 340 ? "H Y B R I D   B L O O D L I N E" : "HYBRID BLOODLINE",
                width / 2, titleY, 0xFFFFE3BB);
        graphics.m_280137_(font, "VAMPIRE " + vampire + "  /  WEREWOLF " + werewolf, width / 2,
                titleY + 13, 0xFFD9BBC5);

        // The seal radius is clamped to 4..11 pixels, and the werewolf row sits 13% of the panel
        // height below the vampire row.
        int nodeRadius = Math.max(4, Math.min(11, panelWidth / 48));
        int vampireY = top + panelHeight * 77 / 100;
        int werewolfY = top + panelHeight * 90 / 100;
        // A translucent band is drawn behind both rows and their labels.
        graphics.m_280509_(left + panelWidth / 25, vampireY - nodeRadius - 15,
                left + panelWidth - panelWidth / 25, werewolfY + nodeRadius + 6, 0xA0080810);
        graphics.m_280137_(font, "VAMPIRISM", width / 2, vampireY - nodeRadius - 12, 0xFFE6A1AA);
        graphics.m_280137_(font, "LYCANTHROPY", width / 2, werewolfY - nodeRadius - 12, 0xFFAFD3E5);
        int hoveredVampire = row(graphics, font, left, panelWidth, vampireY, nodeRadius, vampire, false,
                mouseX, mouseY);
        int hoveredWerewolf = row(graphics, font, left, panelWidth, werewolfY, nodeRadius, werewolf, true,
                mouseX, mouseY);
        // If both rows report a hovered seal, only the vampire plaque is shown.
        if (hoveredVampire > 0) {
            VampireSkillTreeScreen.plaque(graphics, font, hoveredVampire,
                    hoveredVampire <= vampire, mouseX, mouseY, width, height);
        } else if (hoveredWerewolf > 0) {
            WerewolfSkillTreeScreen.plaque(graphics, font, hoveredWerewolf,
                    hoveredWerewolf <= werewolf, mouseX, mouseY, width, height);
        }
    }

    private static int row(GuiGraphics graphics, Font font, int left, int width, int y, int radius,
                             int level, boolean werewolf, int mouseX, int mouseY) {
        // The row shows one seal past the current level, capped at MAX_LEVEL. At level 3 it draws
        // seals 1 to 4 and edges 1-2, 2-3 and 3-4. At level 0 it draws one seal and no edges.
        int maximum = Math.min(ISupernaturalData.MAX_LEVEL, level + 1);
        int hovered = 0;
        for (int rank = 1; rank < maximum; rank++) {
            // The edge leading into rank+1 is lit only once rank+1 is earned.
            boolean unlocked = rank + 1 <= level;
            int color = unlocked ? (werewolf ? 0xBB89B7CE : 0xBB9C3347) : 0x705E4C56;
            VampireSkillTreeScreen.line(graphics, x(rank, left, width), y, x(rank + 1, left, width), y, color);
        }
        for (int rank = 1; rank <= maximum; rank++) {
            int cx = x(rank, left, width);
            boolean over = Math.abs(mouseX - cx) + Math.abs(mouseY - y) <= radius + 3;
            if (over) {
                hovered = rank;
            }
            if (werewolf) {
                WerewolfSkillTreeScreen.seal(graphics, font, cx, y, radius, rank, rank <= level, over);
            } else {
                VampireSkillTreeScreen.seal(graphics, font, cx, y, radius, rank, rank <= level, over);
            }
        }
        return hovered;
    }

    /**
     * Ranks are spread evenly over 9 gaps, with rank 1 at 8% of the width and rank 10 at 92%.
     */
    private static int x(int rank, int left, int width) {
        return left + (int) Math.round((0.08 + (rank - 1) * 0.84 / 9.0) * width);
    }
}
