// Stand-in for Minecraft's NBT Tag: plain replacement so the mod runs without the game.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();
}
