// Stand-in for Minecraft's ChunkPos: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** getMinBlockX */
    public int m_45604_() { return x << 4; }

    /** getMinBlockZ */
    public int m_45605_() { return z << 4; }
}
