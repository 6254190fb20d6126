/*
 * Draws the vampire rank chain over a background image. It reads the local vampire level and
 * clamps it to 0–10, then shows every unlocked rank plus the next locked one as diamond seals
 * placed at fixed fractions of the image. Neighbouring seals are joined by pixel lines. The seal
 * under the mouse gets a tooltip panel with its name, status and wrapped detail text. The panel
 * for the rank that matches SwarmRules.REQUIRED_LEVEL also shows the swarm count from
 * ClientSwarmState.
 */
package dev.garmetix.client.skill;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.client.swarm.ClientSwarmState;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;
import dev.garmetix.vampire.swarm.SwarmRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Screen showing the ranks of the vampire bloodline. */
public final class VampireSkillTreeScreen extends Screen {
    /**
     * Highest rank. The per-level arrays below are indexed directly by level, with slot 0 unused,
     * so each needs MAX_LEVEL + 1 entries.
     */
    private static final int MAX_LEVEL = 10;
    private static final ResourceLocation BACKGROUND = new ResourceLocation("garmetix",
            "textures/gui/vampire_bloodline.png");
    /**
     * Slot 0 is empty so that ROMAN[level] lines up with levels 1–10.
     */
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    private static final String[] NAMES = {"", "Blood Drinker", "Night Sight", "Unnatural Strength",
            "Predator's Haste", "Daywalker", "Bat Form", "Stonebreaker", "Bat Swarm", "Night Kin", "Blood Offering"};
    /**
     * Each row holds one sentence per entry, and plaque wraps each entry on its own. Row 0 stays
     * empty because level 0 is never hovered.
     */
    private static final String[][] DETAILS = {
            {},
            { "Feed on living prey to restore Blood.",
              "To reach Rank II, personally drain a normal villager to exactly one Blood bar." },
            { "Toggle supernatural Night Vision.",
              "Uses 1 Blood every 10 seconds while active.",
              "To reach Rank III, completely drain a normal villager to death." },
            { "Near-total knockback resistance.",
              "A passive gift of your vampiric strength.",
              "To reach Rank IV, remain near a beacon with beacon-granted Speed I for 30 continuous seconds." },
            { "Toggle supernatural Speed III.",
              "Uses 1 Blood every 5 seconds while active.",
              "To reach Rank V, die from direct sunlight 10 times." },
            { "Survive direct sunlight while Blood remains.",
              "Sunlight consumes about 20 Blood per second.",
              "At zero Blood, sunlight is still fatal.",
              "To reach Rank VI, survive 10 otherwise-fatal falls through vampire immortality." },
            { "Take the form of a bat and fly.",
              "Uses 1 Blood every 5 seconds while transformed.",
              "At zero Blood, you return to Human form.",
              "To reach Rank VII, directly break 100 regular Stone blocks with an empty main hand. Extra vein-mined blocks do not count." },
            { "Break approved stone families with bare hands.",
            "Includes Netherrack, slabs, stairs and walls.",
            "Tools, ores, wood and other blocks are unchanged.",
            "To reach Rank VIII, fly 3,000 blocks while transformed in Bat Form." },
            { "Toggle four companion bats to fly around you.",
              "They defend you against attackers.",
              "Default key: G (rebind in Controls).",
              "The whole swarm uses 1 Blood every 5 seconds.",
              "To reach Rank IX, have your Bat Swarm help kill 25 hostile mobs." },
            { "Zombies, Skeletons, Spiders, Creepers and Witches treat you as an ally.",
              "They will not target or attack you.",
              "Only those exact vanilla mobs are affected.",
              "To reach Rank X, perform Dracula's Legacy with his blood and a Wither Rose." },
            { "Right-click a Glass Goblet to offer your blood.",
              "Consumes your full 3,500 Blood reserve and fills one goblet.",
              "The goblet remembers its vampire donor." }
    };
    /**
     * Seal centres as fractions of the image width and height. All ten sit at 0.56 of the height,
     * spread from 0.08 to 0.92 in steps of about 0.0933.
     */
    private static final double[] X = {0, .08, .1733, .2667, .36, .4533, .5467, .64, .7333, .8267, .92};
    private static final double[] Y = {0, .56, .56, .56, .56, .56, .56, .56, .56, .56, .56};
    /**
     * Pairs of levels to join. A pair is drawn only when both ends are visible.
     */
    private static final int[][] EDGES = {
            {1,2},{2,3},{3,4},{4,5},{5,6},{6,7},{7,8},{8,9},{9,10} };

    public VampireSkillTreeScreen() { super(Component.m_130674_("Vampirism Skill Tree")); }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        Font font = font();
        if (font == null || width < 40 || height < 40) return;

        // Out-of-range levels are clamped, so 12 becomes 10 and -1 becomes 0. One locked rank
        // beyond the unlocked ones is revealed: unlocked 3 shows seals I–IV, and unlocked 10 stays
        // at 10.
        int unlocked = Math.max(0, Math.min(MAX_LEVEL, ClientSupernaturalState.local().vampireLevel()));
        int visible = Math.min(MAX_LEVEL, unlocked + 1);

        // Fits a 3:2 image inside the screen with 6 px on each side. For a 427×240 screen:
        // min(415, 228*3/2 = 342) = 342 wide, 228 high, left 42, top 6.
        int imageWidth = Math.min(width - 12, ((height - 12) * 3) / 2);
        int imageHeight = imageWidth * 2 / 3;
        int left = (width - imageWidth) / 2;
        int top = (height - imageHeight) / 2;
        // Seal radius scales with the image but is held to 7–13. For example, 342/46 = 7.
        int radius = Math.max(7, Math.min(13, imageWidth / 46));

        graphics.m_280509_(0, 0, width, height, 0xF508060A);
        graphics.m_280411_(BACKGROUND, left, top, imageWidth, imageHeight, 0.0F, 0.0F, 1536, 1024, 1536, 1024);

        // The letter-spaced title is used only when the image is at least 340 px wide.
        String title = imageWidth >= 340 ? "V A M P I R I C   B L O O D L I N E" : "VAMPIRIC BLOODLINE";
        // The title sits 7% of the image height below its top edge, but never less than 12 px. The
        // subtitle goes 15 px below it.
        graphics.m_280137_(font, title, width / 2, top + Math.max(12, imageHeight * 7 / 100), 0xFFE8D5B4);
        String subtitle = unlocked == 0 ? "THE BLOODLINE AWAKENS" : "VAMPIRE  /  RANK " + unlocked;
        graphics.m_280137_(font, subtitle, width / 2, top + Math.max(12, imageHeight * 7 / 100) + 15, 0xFFC1787D);

        for (int[] edge : EDGES) {
            int from = edge[0]; int to = edge[1];
            if (from > visible || to > visible) continue;
            // An edge is lit only when both ends are unlocked, so the link to the next locked rank
            // stays dim.
            boolean lit = from <= unlocked && to <= unlocked;
            line(graphics, x(from, left, imageWidth), y(from, top, imageHeight), x(to, left, imageWidth), y(to, top, imageHeight),
                    lit ? 0xBB9C3347 : 0x705E4C56);
        }

        // The hit test uses Manhattan distance, so the hover area is a diamond of radius + 5 that
        // matches the seal shape. If areas overlap, the higher level wins because it is tested
        // last. The plaque is drawn after every seal so it covers them.
        int hovered = 0;
        for (int level = 1; level <= visible; level++) {
            int cx = x(level, left, imageWidth);
            int cy = y(level, top, imageHeight);
            boolean over = Math.abs(mouseX - cx) + Math.abs(mouseY - cy) <= radius + 5;
            if (over) hovered = level;
            seal(graphics, font, cx, cy, radius, level, level <= unlocked, over);
        }
        if (hovered != 0) plaque(graphics, font, hovered, hovered <= unlocked, mouseX, mouseY, width, height);
    }

    /**
     * Turns a level's fractional position into a rounded pixel coordinate inside the image.
     */
    private static int x(int level, int left, int width) { return left + (int) Math.round(X[level] * width); }
    private static int y(int level, int top, int height) { return top + (int) Math.round(Y[level] * height); }

    /**
     * Stacks four diamonds shrinking from r+4 to r-3 for the halo, rim, body and core. Unlocked
     * seals also get 2×2 marks at their left and right tips. Since r is at least 7, the core
     * radius never drops below 4.
     */
    static void seal(GuiGraphics g, Font font, int cx, int cy, int r, int level,
                     boolean unlocked, boolean hover) {
        diamond(g, cx, cy, r + 4, hover ? 0x803B091B : 0xA009060A);
        diamond(g, cx, cy, r + 1, unlocked ? (hover ? 0xFFFFDCAA : 0xFFB4966B) : 0xFF897183);
        diamond(g, cx, cy, r - 1, unlocked ? 0xFF681C32 : 0xFF251D2B);
        diamond(g, cx, cy, r - 3, unlocked ? 0xFF310E1C : 0xFF15121B);
        g.m_280137_(font, ROMAN[level], cx, cy - 4, unlocked ? 0xFFFFE3BB : 0xFFC4B0C6);
        if (unlocked) {
            g.m_280509_(cx - r - 1, cy - 1, cx - r + 1, cy + 1, 0xFFFF5B6B);
            g.m_280509_(cx + r - 1, cy - 1, cx + r + 1, cy + 1, 0xFFFF5B6B);
        }
    }

    /**
     * Builds the diamond row by row: the half-width is r-|dy|, which gives 2r+1 rows and a centre
     * row 2r+1 px wide.
     */
    private static void diamond(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int half = r - Math.abs(dy);
            g.m_280509_(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    /**
     * Steps along the longer axis and places one pixel per step, truncating toward the start.
     * Math.max(1, steps) avoids dividing by zero when both ends coincide, and in that case a
     * single pixel is drawn.
     */
    static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            int cx = x1 + (x2 - x1) * i / Math.max(1, steps), cy = y1 + (y2 - y1) * i / Math.max(1, steps);
            g.m_280509_(cx, cy, cx + 1, cy + 1, c);
        }
    }

    /**
     * Collects the lines in order: wrapped title, status, wrapped details, then the optional swarm
     * line. titleLines marks where the status line falls so each part gets its colour.
     */
    static void plaque(GuiGraphics g, Font font, int level, boolean unlocked,
                       int mx, int my, int sw, int sh) {
        // The panel is at most 260 px wide, or the screen width minus 28 on narrow screens. Text
        // wraps 16 px narrower to leave room for padding.
        int maxWidth = Math.min(260, sw - 28);
        List<String> lines = new ArrayList<>();
        lines.addAll(wrap(font, "Rank " + ROMAN[level] + " - " + NAMES[level], maxWidth - 16));
        int titleLines = lines.size();
        lines.add(unlocked ? "UNLOCKED" : "NEXT BLOOD RANK");
        for (String line : DETAILS[level]) lines.addAll(wrap(font, line, maxWidth - 16));
        // The swarm status appears only on the unlocked swarm rank and reports the deployed count
        // out of 4.
        if (level == SwarmRules.REQUIRED_LEVEL && unlocked) {
            int deployed = ClientSwarmState.count();
            lines.add(deployed > 0 ? "SUMMONED: " + deployed + "/4" : "SWARM DISMISSED");
        }

        int w = 0; for (String s : lines) w = Math.max(w, font.m_92895_(s));
        // The panel width is the widest line plus 16, capped at maxWidth. The height allows 11 px
        // per line plus 15.
        w = Math.min(maxWidth, w + 16);
        int h = lines.size() * 11 + 15;

        // The panel prefers to sit right of and below the cursor. It flips left or up when it
        // would cross the 6 px margin, then is clamped on screen. With sw 427, mx 400 and w 200:
        // 400+16+200 > 421, so x = 184.
        int x = mx + 16 + w <= sw - 6 ? mx + 16 : mx - 16 - w;
        int y = my + 14 + h <= sh - 6 ? my + 14 : my - h - 10;
        x = Math.max(6, Math.min(x, sw - w - 6));
        y = Math.max(6, Math.min(y, sh - h - 6));

        // Drawn as an outer shadow, a border, an inner fill and a thin divider 4 px below the top.
        g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, 0xEA050308);
        g.m_280509_(x, y, x + w, y + h, 0xFFC0A178);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF160E17);
        g.m_280509_(x + 5, y + 4, x + w - 5, y + 5, 0xFF88273E);
        for (int i = 0; i < lines.size(); i++) {
            int color = i < titleLines ? 0xFFFFDDB6 : i == titleLines ? (unlocked ? 0xFFE36377 : 0xFFB9A1C5) : 0xFFD0C2C4;
            g.m_280488_(font, lines.get(i), x + 8, y + 9 + i * 11, color);
        }
    }

    /**
     * Greedy word wrap on single spaces. The first word of a line is always kept even when it is
     * wider than max, so long words are never split. Empty text yields no lines.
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
     * Looks up the game's font reflectively under either field name. Anything that isn't a Font
     * returns null, which makes drawing skip.
     */
    private static Font font() {
        Object minecraft = ReflectiveMinecraftAccess.minecraftInstance();
        Object value = ReflectiveMinecraftAccess.field(minecraft, "f_91062_", "font");
        return value instanceof Font font ? font : null;
    }
}
