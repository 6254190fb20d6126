// Stand-in for Minecraft's ChunkAccess: plain replacement so the mod runs without the game.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A 16-wide column of the level, -64..319 high, in 24 sections of 16. */
public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getSections */
    public LevelChunkSection[] m_7103_() {
        LevelChunkSection[] sections = new LevelChunkSection[24];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(level, pos.m_45604_(), m_151568_(i) * 16, pos.m_45605_());
        return sections;
    }

    /** getSectionYFromSectionIndex */
    public int m_151568_(int index) { return index - 4; }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    public LevelAccessor getWorldForge() { return level; }
}
