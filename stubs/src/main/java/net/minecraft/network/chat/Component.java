// Stand-in for Minecraft's Component: plain replacement so the mod runs without the game.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    /** getContents */
    ComponentContents m_214077_();

    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    /** nullToEmpty */
    static Component m_130674_(String text) { return m_237113_(text == null ? "" : text); }

    /**
     * translatable. Declared with optional arguments so that GarmetixCommands' scan for a static
     * (String) factory finds only the literal ones.
     */
    static MutableComponent m_237115_(String key, Object... args) { return m_237110_(key, args); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
}
