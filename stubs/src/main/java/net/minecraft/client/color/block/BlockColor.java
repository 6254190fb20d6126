// Stand-in for Minecraft's BlockColor: plain replacement so the mod runs without the game.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    /** getColor: the tint for a tint index of the block's model */
    int m_92566_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex);
}
