// Stand-in for Minecraft's LevelChunkSection: plain replacement so the mod runs without the game.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of the level, read through to the level's blocks. */
public class LevelChunkSection {
    private final Level level;
    private final int baseX;
    private final int baseY;
    private final int baseZ;

    LevelChunkSection(Level level, int baseX, int baseY, int baseZ) {
        this.level = level;
        this.baseX = baseX;
        this.baseY = baseY;
        this.baseZ = baseZ;
    }

    /** getBlockState */
    public BlockState m_62982_(int x, int y, int z) { return level.m_8055_(new BlockPos(baseX + x, baseY + y, baseZ + z)); }

    /** maybeHas */
    public boolean m_63002_(Predicate<BlockState> predicate) {
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            if (predicate.test(m_62982_(x, y, z))) return true;
        }
        return false;
    }
}
