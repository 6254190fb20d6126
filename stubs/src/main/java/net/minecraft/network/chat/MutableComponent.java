// Stand-in for Minecraft's MutableComponent: plain replacement so the mod runs without the game.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final ComponentContents contents;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override
    public ComponentContents m_214077_() { return contents; }

    @Override
    public String getString() { return contents.text(); }
}
