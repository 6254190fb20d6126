package dev.garmetix.client.skill;

import dev.garmetix.hunter.HunterNetwork;
import dev.garmetix.hunter.HunterState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Hunter skill line: ten seals, of which only Rank I (branch membership) is in use; the rest are reserved. */
public final class HunterSkillTreeScreen extends Screen {
    /**
     * The button rectangle is written by render and read by the click handler, and it stays zero
     * until the first render.
     */
    private int joinLeft;
    private int joinTop;
    private int joinWidth;
    /**
     * ROMAN, NAMES, DETAILS, X and Y are indexed directly by rank from 1 to MAX_LEVEL, and index 0
     * is an unused placeholder.
     */
    private static final int MAX_LEVEL = 10;
    private static final ResourceLocation BACKGROUND = new ResourceLocation("garmetix",
            "textures/gui/hunter_bloodline.png");
    private static final String[] ROMAN = { "", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X" };
    private static final String[] NAMES = { "", "Hunter", "Reserved", "Reserved", "Reserved", "Reserved",
            "Reserved", "Reserved", "Reserved", "Reserved", "Reserved" };
    private static final String[][] DETAILS = new String[11][];
    static {
        DETAILS[0] = new String[] {};
        DETAILS[1] = new String[] { "Hunter branch membership.", "No abilities or bonuses are granted." };
        for (int rank = 2; rank <= MAX_LEVEL; rank++)
            DETAILS[rank] = new String[] { "Reserved for a future update.", "No skills or progression are available yet." };
    }

    /**
     * Fractions of panel width for each rank, spaced about 0.0933 apart from 0.08 to 0.92. On a
     * 600-wide panel, rank 1 sits 48 pixels from the left edge.
     */
    private static final double[] X = { 0.00, 0.08, 0.1733, 0.2667, 0.3600, 0.4533, 0.5467, 0.6400, 0.7333,
            0.8267, 0.9200 };

    /**
     * Every rank shares 0.56 of the panel height, so the seals form one straight row.
     */
    private static final double[] Y = { 0.00, 0.56, 0.56, 0.56, 0.56, 0.56, 0.56, 0.56, 0.56, 0.56, 0.56 };
    /**
     * Each edge joins consecutive ranks, which chains the ten seals.
     */
    private static final int[][] EDGES = { { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 8 }, { 8, 9 }, { 9, 10 } };

    public HunterSkillTreeScreen() {
        super(Component.m_130674_("Hunter Skill Tree"));
    }

    public boolean m_7043_() {
        return false;
    }

    /**
     * A left click inside the button rectangle requests the opposite of the current membership and
     * consumes the click. Any other click goes to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && mouseX >= joinLeft && mouseX < joinLeft + joinWidth && mouseY >= joinTop
                && mouseY < joinTop + 18) {
            HunterNetwork.request(!HunterState.active());
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int screenWidth = graphics.m_280182_();
        int screenHeight = graphics.m_280206_();
        Font font = font();
        // font is null when the reflective lookup fails, and screens smaller than 40 in either
        // dimension draw nothing.
        if (font == null || screenWidth < 40 || screenHeight < 40) {
            return;
        }
        // Membership maps to level 1 and no membership to level 0.
        int level = HunterState.active() ? 1 : 0;
        int nodeCount = MAX_LEVEL;
        // The panel keeps a 3:2 ratio inside a 6-pixel margin. For an 854x480 screen, min(842,
        // 468*3/2 = 702) gives a 702x468 panel at left 76, top 6.
        int panelWidth = Math.min(screenWidth - 12, (screenHeight - 12) * 3 / 2);
        int panelHeight = panelWidth * 2 / 3;
        int panelLeft = (screenWidth - panelWidth) / 2;
        int panelTop = (screenHeight - panelHeight) / 2;
        // The seal radius is clamped to 7..13, so a 702-wide panel gives 702/46 = 15, which is
        // clamped to 13.
        int nodeRadius = Math.max(7, Math.min(13, panelWidth / 46));
        graphics.m_280509_(0, 0, screenWidth, screenHeight, 0xF505080E);
        graphics.m_280411_(BACKGROUND, panelLeft, panelTop, panelWidth, panelHeight, 0.0F, 0.0F, 1536, 1024, 1536, 1024);
        int nameScale = panelWidth >= 440 ? 2 : 1;
        graphics.m_280137_(font, nameScale == 2 ? "H U N T E R   S K I L L   L I N E" : "HUNTER SKILL LINE",
                screenWidth / 2, panelTop + Math.max(12, panelHeight * 7 / 100), 0xFFF1DFC2);
        graphics.m_280137_(font, level == 0 ? "THE HUNTER'S PATH" : "HUNTER  /  RANK I",
                screenWidth / 2,
                panelTop + Math.max(12, panelHeight * 7 / 100) + 15, 0xFFC9AD80);
        for (int[] edge : EDGES) {
            int a = edge[0];
            int b = edge[1];
            // An edge is lit only when both of its ends are at or below level. Since level is at
            // most 1 and every edge has an end of at least 2, every edge is drawn dim.
            if (a <= nodeCount && b <= nodeCount) {
                boolean unlocked = a <= level && b <= level;
                line(graphics, x(a, panelLeft, panelWidth), y(a, panelTop, panelHeight), x(b, panelLeft, panelWidth),
                        y(b, panelTop, panelHeight), unlocked ? 0xBBBE9B60 : 0x70655746);
            }
        }
        int hovered = 0;
        for (int rank = 1; rank <= nodeCount; rank++) {
            int nodeX = x(rank, panelLeft, panelWidth);
            int nodeY = y(rank, panelTop, panelHeight);
            // Hover uses Manhattan distance, which matches the diamond shape, plus 5 pixels of
            // slack. When seals overlap, the later rank wins.
            boolean over = Math.abs(mouseX - nodeX) + Math.abs(mouseY - nodeY) <= nodeRadius + 5;
            if (over)
                hovered = rank;
            seal(graphics, font, nodeX, nodeY, nodeRadius, rank, rank <= level, over);
        }
        // The button is at most 150 wide, centred, and placed 84% of the way down the panel.
        joinWidth = Math.min(150, panelWidth - 24);
        joinLeft = screenWidth / 2 - joinWidth / 2;
        joinTop = panelTop + panelHeight * 84 / 100;
        boolean joinHover = mouseX >= joinLeft && mouseX < joinLeft + joinWidth && mouseY >= joinTop
                && mouseY < joinTop + 18;
        graphics.m_280509_(joinLeft, joinTop, joinLeft + joinWidth, joinTop + 18, 0xFFB79A63);
        graphics.m_280509_(joinLeft + 1, joinTop + 1, joinLeft + joinWidth - 1, joinTop + 17, joinHover ? 0xFF493724 : 0xFF211A14);
        graphics.m_280137_(font, level > 0 ? "LEAVE HUNTERS" : "JOIN HUNTERS", screenWidth / 2,
                joinTop + 5, 0xFFF1DFC2);
        graphics.m_280137_(font, "Abilities coming in a future update",
                screenWidth / 2, joinTop + 22, 0xFFCFBD9F);
        // The plaque is drawn last so that it sits on top of the seals and the button.
        if (hovered != 0)
            plaque(graphics, font, hovered, hovered <= level, mouseX, mouseY, screenWidth, screenHeight);
    }

    private static int x(int rank, int panelLeft, int panelWidth) {
        return panelLeft + (int) Math.round(X[rank] * panelWidth);
    }

    private static int y(int rank, int panelTop, int panelHeight) {
        return panelTop + (int) Math.round(Y[rank] * panelHeight);
    }

    /**
     * A seal is built from four nested diamonds, shrinking from a halo at radius+4 to a core at
     * radius-3, with the roman numeral on top. Unlocked seals get two small pips on their left and
     * right tips.
     */
    static void seal(GuiGraphics graphics, Font font, int centerX, int centerY, int radius, int rank,
                             boolean unlocked, boolean hovered) {
        diamond(graphics, centerX, centerY, radius + 4, hovered ? 0x80665137 : 0xA016110B);
        diamond(graphics, centerX, centerY, radius + 1,
                unlocked ? (hovered ? 0xFFFFF0D8 : 0xFFC4A474) : 0xFF88755C);
        diamond(graphics, centerX, centerY, radius - 1,
                unlocked ? 0xFF685032 : 0xFF382B1C);
        diamond(graphics, centerX, centerY, radius - 3,
                unlocked ? 0xFF322316 : 0xFF241B10);
        graphics.m_280137_(font, ROMAN[rank], centerX, centerY - 4, unlocked ? 0xFFFFF0D3 : 0xFFC1AD8D);
        if (unlocked) {
            graphics.m_280509_(centerX - radius - 1, centerY - 1, centerX - radius + 1, centerY + 1, 0xFFFFD69A);
            graphics.m_280509_(centerX + radius - 1, centerY - 1, centerX + radius + 1, centerY + 1, 0xFFFFD69A);
        }
    }

    /**
     * Fills one 1-pixel-high row per dy, with the width shrinking linearly away from the centre.
     * Radius 2 gives rows 1, 3, 5, 3 and 1 pixels wide.
     */
    private static void diamond(GuiGraphics graphics, int centerX, int centerY, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int halfWidth = radius - Math.abs(dy);
            graphics.m_280509_(centerX - halfWidth, centerY + dy, centerX + halfWidth + 1, centerY + dy + 1, color);
        }
    }

    /**
     * Plots single pixels, taking as many steps as the larger axis delta and interpolating with
     * integer division. When both endpoints are equal, steps is 0, one pixel is drawn and
     * Math.max(1, steps) avoids dividing by zero.
     */
    static void line(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int step = 0; step <= steps; step++) {
            int px = x1 + (x2 - x1) * step / Math.max(1, steps);
            int py = y1 + (y2 - y1) * step / Math.max(1, steps);
            graphics.m_280509_(px, py, px + 1, py + 1, color);
        }
    }

    /**
     * Builds the rank heading, one status line and the wrapped detail lines. heading records how
     * many rows the heading took, so those rows and the status row each get their own colour.
     */
    static void plaque(GuiGraphics graphics, Font font, int rank, boolean unlocked, int mouseX, int mouseY,
                               int screenWidth, int screenHeight) {
        int maxWidth = Math.min(260, screenWidth - 28);
        List<String> lines = new ArrayList<>();
        lines.addAll(wrap(font, "Rank " + ROMAN[rank] + " - " + NAMES[rank], maxWidth - 16));
        int heading = lines.size();
        lines.add(unlocked ? "MEMBERSHIP ACTIVE" : rank == 1 ? "JOIN THE HUNTER BRANCH" : "NOT AVAILABLE YET");
        for (String detail : DETAILS[rank]) {
            lines.addAll(wrap(font, detail, maxWidth - 16));
        }
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, font.m_92895_(line));
        }
        // The plaque is as wide as its widest line plus 16 pixels of padding, capped at maxWidth.
        // Its height is 11 pixels per row plus 15.
        width = Math.min(maxWidth, width + 16);
        int height = lines.size() * 11 + 15;
        // The plaque prefers to sit right of and below the cursor and flips to the other side when
        // it would overflow. Either way it is then clamped inside a 6-pixel screen margin.
        int left = mouseX + 16 + width <= screenWidth - 6 ? mouseX + 16 : mouseX - 16 - width;
        int top = mouseY + 14 + height <= screenHeight - 6 ? mouseY + 14 : mouseY - height - 10;
        left = Math.max(6, Math.min(left, screenWidth - width - 6));
        top = Math.max(6, Math.min(top, screenHeight - height - 6));
        graphics.m_280509_(left - 2, top - 2, left + width + 2, top + height + 2, 0xEA0E0904);
        graphics.m_280509_(left, top, left + width, top + height, 0xFFC4A474);
        graphics.m_280509_(left + 1, top + 1, left + width - 1, top + height - 1, 0xFF241A0E);
        graphics.m_280509_(left + 5, top + 4, left + width - 5, top + 5, 0xFFAB8356);
        for (int row = 0; row < lines.size(); row++) {
            graphics.m_280488_(font, lines.get(row), left + 8, top + 9 + row * 11,
                    row < heading ? 0xFFFCECD4 : row == heading ? (unlocked ? 0xFFFFD59C : 0xFFC2AD8C) : 0xFFDFD0BA);
        }
    }

    /**
     * Wraps greedily by single spaces. A single word wider than maxWidth stays whole on its own
     * line, and empty text yields an empty list.
     */
    private static List<String> wrap(Font font, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String current = "";
        for (String word : text.split(" ")) {
            String candidate = current.isEmpty() ? word : current + " " + word;
            if (!current.isEmpty() && font.m_92895_(candidate) > maxWidth) {
                lines.add(current);
                current = word;
            } else {
                current = candidate;
            }
        }
        if (!current.isEmpty()) {
            lines.add(current);
        }
        return lines;
    }

    /**
     * Returns null when there is no client instance or the looked-up field is not a Font.
     */
    private static Font font() {
        return ReflectiveMinecraftAccess.field(ReflectiveMinecraftAccess.minecraftInstance(), "f_91062_",
                "font") instanceof Font font ? font : null;
    }
}
