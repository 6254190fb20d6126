/*
 * Draws the werewolf rank chain with the same layout as the vampire screen: a 3:2 background,
 * seals for unlocked ranks plus the next one, joining lines and a hover panel. Names and details
 * come from MoonRanks, and the level comes from the local werewolfLevel. A BloodlineTabs strip is
 * drawn under the subtitle and gets first claim on mouse clicks. The panel for the current rank,
 * when below 10, adds trial progress.
 */
package dev.garmetix.client.skill;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.lycan.MoonRanks;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Screen showing the ranks of the werewolf bloodline. */
public final class WerewolfSkillTreeScreen extends Screen {
    /**
     * Belongs to this screen instance. It is both drawn and asked about clicks, so it is not
     * static.
     */
    private final BloodlineTabs tabs = new BloodlineTabs();
    private static final int MAX_LEVEL = 10;
    private static final ResourceLocation BACKGROUND = new ResourceLocation("garmetix",
            "textures/gui/werewolf_bloodline.png");
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    /**
     * Indexed by level 1–10 in plaque, so MoonRanks.NAMES needs at least MAX_LEVEL + 1 entries.
     */
    private static final String[] NAMES = MoonRanks.NAMES;
    private static final String[][] DETAILS = details();

    /**
     * Built once at class load. Slot 0 is an empty array so rows index by level, and each other
     * row is taken from MoonRanks.details(level).
     */
    private static String[][] details() {
        String[][] result = new String[MAX_LEVEL + 1][];
        result[0] = new String[0];
        for (int level = 1; level <= MAX_LEVEL; level++) result[level] = MoonRanks.details(level);
        return result;
    }
    private static final double[] X = {0, .08, .1733, .2667, .36, .4533, .5467, .64, .7333, .8267, .92};
    private static final double[] Y = {0, .56, .56, .56, .56, .56, .56, .56, .56, .56, .56};
    private static final int[][] EDGES = {
            {1,2},{2,3},{3,4},{4,5},{5,6},{6,7},{7,8},{8,9},{9,10} };

    public WerewolfSkillTreeScreen() { super(Component.m_130674_("Lycanthropy Skill Tree")); }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        Font font = font();
        if (font == null || width < 40 || height < 40) return;

        // Clamped to 0–10. visible adds one locked rank beyond the unlocked ones.
        int unlocked = Math.max(0, Math.min(MAX_LEVEL, ClientSupernaturalState.local().werewolfLevel()));
        int visible = Math.min(MAX_LEVEL, unlocked + 1);

        int imageWidth = Math.min(width - 12, ((height - 12) * 3) / 2);
        int imageHeight = imageWidth * 2 / 3;
        int left = (width - imageWidth) / 2;
        int top = (height - imageHeight) / 2;
        // Same fitting as the vampire screen: a 3:2 image with 6 px margins and a radius held to
        // 7–13.
        int radius = Math.max(7, Math.min(13, imageWidth / 46));

        graphics.m_280509_(0, 0, width, height, 0xF505080E);
        graphics.m_280411_(BACKGROUND, left, top, imageWidth, imageHeight, 0.0F, 0.0F, 1536, 1024, 1536, 1024);

        // This longer title switches to letter spacing only when the image is at least 440 px
        // wide.
        String title = imageWidth >= 440 ? "L Y C A N T H R O P I C   B L O O D L I N E" : "LYCANTHROPIC BLOODLINE";
        graphics.m_280137_(font, title, width / 2, top + Math.max(12, imageHeight * 7 / 100), 0xFFE1ECF2);
        String subtitle = unlocked == 0 ? "THE MOON CALLS" : "WEREWOLF  /  RANK " + unlocked;
        graphics.m_280137_(font, subtitle, width / 2, top + Math.max(12, imageHeight * 7 / 100) + 15, 0xFF9DBBD1);
        // The tabs are centred 15 px below the subtitle.
        tabs.render(graphics, font, width / 2,
                top + Math.max(12, imageHeight * 7 / 100) + 30, true, mouseX, mouseY);

        for (int[] edge : EDGES) {
            int from = edge[0]; int to = edge[1];
            if (from > visible || to > visible) continue;
            boolean lit = from <= unlocked && to <= unlocked;
            line(graphics, x(from, left, imageWidth), y(from, top, imageHeight), x(to, left, imageWidth), y(to, top, imageHeight),
                    lit ? 0xBB89B7CE : 0x70505F75);
        }

        int hovered = 0;
        for (int level = 1; level <= visible; level++) {
            int cx = x(level, left, imageWidth);
            int cy = y(level, top, imageHeight);
            // Diamond-shaped hit area of radius + 5. When areas overlap, the highest level wins.
            boolean over = Math.abs(mouseX - cx) + Math.abs(mouseY - cy) <= radius + 5;
            if (over) hovered = level;
            seal(graphics, font, cx, cy, radius, level, level <= unlocked, over);
        }
        if (hovered != 0) plaque(graphics, font, hovered, hovered <= unlocked, mouseX, mouseY, width, height);
    }

    private static int x(int level, int left, int width) { return left + (int) Math.round(X[level] * width); }
    private static int y(int level, int top, int height) { return top + (int) Math.round(Y[level] * height); }

    static void seal(GuiGraphics g, Font font, int cx, int cy, int r, int level,
                     boolean unlocked, boolean hover) {
        // Four nested diamonds from r+4 down to r-3, with tip marks when unlocked.
        diamond(g, cx, cy, r + 4, hover ? 0x80344868 : 0xA0080D16);
        diamond(g, cx, cy, r + 1, unlocked ? (hover ? 0xFFF0FAFF : 0xFFADC6D4) : 0xFF6F829B);
        diamond(g, cx, cy, r - 1, unlocked ? 0xFF294C68 : 0xFF1C2838);
        diamond(g, cx, cy, r - 3, unlocked ? 0xFF142D42 : 0xFF101924);
        g.m_280137_(font, ROMAN[level], cx, cy - 4, unlocked ? 0xFFE3F6FF : 0xFFAEBFD0);
        if (unlocked) {
            g.m_280509_(cx - r - 1, cy - 1, cx - r + 1, cy + 1, 0xFFAEEDFF);
            g.m_280509_(cx + r - 1, cy - 1, cx + r + 1, cy + 1, 0xFFAEEDFF);
        }
    }

    private static void diamond(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int half = r - Math.abs(dy);
            g.m_280509_(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    /**
     * One pixel per step along the longer axis. The divisor floor of 1 covers lines whose ends
     * coincide.
     */
    static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            int cx = x1 + (x2 - x1) * i / Math.max(1, steps), cy = y1 + (y2 - y1) * i / Math.max(1, steps);
            g.m_280509_(cx, cy, cx + 1, cy + 1, c);
        }
    }

    static void plaque(GuiGraphics g, Font font, int level, boolean unlocked,
                       int mx, int my, int sw, int sh) {
        // The same sizing as the vampire panel: at most 260 px wide, with text wrapped 16 px
        // narrower.
        int maxWidth = Math.min(260, sw - 28);
        List<String> lines = new ArrayList<>();
        lines.addAll(wrap(font, "Rank " + ROMAN[level] + " - " + NAMES[level], maxWidth - 16));
        int titleLines = lines.size();
        lines.add(unlocked ? "UNLOCKED" : "NEXT MOON RANK");
        for (String line : DETAILS[level]) lines.addAll(wrap(font, line, maxWidth - 16));
        ClientSupernaturalState.Snapshot state = ClientSupernaturalState.local();
        // The trial line shows only on the rank equal to the current level, which is unlocked, and
        // never at rank 10. A step of 0 means the trial hasn't started. Otherwise the count is
        // step - 1, so step 4 reads "3 / REQUIRED[level]". REQUIRED is indexed by level.
        if (level == state.werewolfLevel() && level < MAX_LEVEL) {
            int progress = state.werewolfQuestStep();
            lines.add(progress == 0 ? "TRIAL: visit the Wolf Altar"
                    : "TRIAL: " + Math.max(0, progress - 1) + " / " + MoonRanks.REQUIRED[level]);
        }

        int w = 0; for (String s : lines) w = Math.max(w, font.m_92895_(s));
        w = Math.min(maxWidth, w + 16);
        int h = lines.size() * 11 + 15;

        // Prefers right of and below the cursor, flips when it would cross the 6 px margin, then
        // is clamped on screen.
        int x = mx + 16 + w <= sw - 6 ? mx + 16 : mx - 16 - w;
        int y = my + 14 + h <= sh - 6 ? my + 14 : my - h - 10;
        x = Math.max(6, Math.min(x, sw - w - 6));
        y = Math.max(6, Math.min(y, sh - h - 6));

        g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, 0xEA04080E);
        g.m_280509_(x, y, x + w, y + h, 0xFFADC6D4);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF0E1824);
        g.m_280509_(x + 5, y + 4, x + w - 5, y + 5, 0xFF568CAB);
        for (int i = 0; i < lines.size(); i++) {
            int color = i < titleLines ? 0xFFE4F4FC : i == titleLines ? (unlocked ? 0xFF9CDFFF : 0xFF9FAEC2) : 0xFFC4D2DF;
            g.m_280488_(font, lines.get(i), x + 8, y + 9 + i * 11, color);
        }
    }

    /**
     * Greedy wrap on single spaces. A word wider than max stays whole on its own line.
     */
    private static List<String> wrap(Font font, String text, int max) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.m_92895_(candidate) > max) {
                out.add(line.toString()); line = new StringBuilder(word);
            } else line = new StringBuilder(candidate);
        }
        if (!line.isEmpty()) out.add(line.toString());
        return out;
    }

    /**
     * The tabs see the click first. Because of short-circuiting, the superclass handles it only
     * when tabs.click returns false.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return tabs.click(mouseX, mouseY, button) || super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Returns null when the reflective lookup does not yield a Font, and drawing then skips.
     */
    private static Font font() {
        Object minecraft = ReflectiveMinecraftAccess.minecraftInstance();
        Object value = ReflectiveMinecraftAccess.field(minecraft, "f_91062_", "font");
        return value instanceof Font font ? font : null;
    }
}
