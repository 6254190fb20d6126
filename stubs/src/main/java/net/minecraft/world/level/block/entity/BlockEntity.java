// Stand-in for Minecraft's BlockEntity: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        f_58858_ = pos;
        blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** Host-side: the level keeps the cached state in step with the block. */
    public void setBlockState(BlockState state) { blockState = state; }

    /** Host-side: the level this block entity was placed in. */
    public void setLevel(Level level) { f_58857_ = level; }

    /** setChanged: the game marks the chunk for saving; the stand-in saves no worlds. */
    public void m_6596_() {}

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** load */
    public void m_142466_(CompoundTag tag) {}
}
