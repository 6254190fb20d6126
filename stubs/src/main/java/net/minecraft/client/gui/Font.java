// Stand-in for Minecraft's Font: plain replacement so the mod runs without the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** width: a plain measure of 6 pixels per character */
    public int m_92895_(String text) { return text.length() * 6; }

    /** split: the text's words wrapped to the width; a newline always breaks, a word wider than the width stays whole */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && m_92895_(candidate) > maxWidth) {
                    lines.add(new FormattedCharSequence(line));
                    line = word;
                } else {
                    line = candidate;
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
