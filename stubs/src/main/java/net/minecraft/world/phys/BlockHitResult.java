// Stand-in for Minecraft's BlockHitResult: plain replacement so the mod runs without the game.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a block was clicked; the mod's blocks never read it. */
public class BlockHitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {}
}
