// Stand-in for Minecraft's BlockBehaviour: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block; the host (Level) calls these as the game does. */
public abstract class BlockBehaviour {
    private final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        hasCollision = properties.hasCollision;
    }

    /** updateShape: the state this block takes after its neighbour on that side changed. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}

    /** onRemove: drops the block entity once the block itself is replaced. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_60734_() != newState.m_60734_()) level.removeBlockEntity(pos);
    }

    public static class Properties {
        private boolean hasCollision = true;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** strength (mining and blast values are not simulated) */
        public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }

        /** noOcclusion (rendering only) */
        public Properties m_60955_() { return this; }

        /** sound (sound of steps and breaking is not simulated) */
        public Properties m_60918_(SoundType sound) { return this; }

        /** requiresCorrectToolForDrops (drops are not simulated) */
        public Properties m_60999_() { return this; }

        /** lightLevel (lighting is not simulated) */
        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }

        /** randomTicks (random ticks are not simulated) */
        public Properties m_60977_() { return this; }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }
    }
}
