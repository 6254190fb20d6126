/*
 * Defines an altar block with FACING and HALF properties. Use of the lower half by a ServerPlayer
 * is handed to LunarRituals.use. An upper-half state has the m_83040_ shape and is passed to
 * m_7471_ both on use and on m_213898_. Placement sets only FACING, and rotation and mirroring
 * change only FACING, so nothing in this class produces an UPPER state.
 */
package dev.garmetix.lycan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class WolfAltarBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    /**
     * The box spans 2.88 to 13.12 on both horizontal axes and is centred on 8 (2.88 + 13.12 = 16),
     * so one unrotated shape fits every FACING.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.88, 0, 2.88, 13.12, 16, 13.12);

    public WolfAltarBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(3.5f, 9f).m_60955_().m_60977_());
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, HALF);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING comes from the context's direction after m_122424_; HALF keeps LOWER from
        // the default state set in the constructor.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // An upper-half state never reaches the ritual: where f_46443_ is false it goes to
        // m_7471_, and PASS lets the click continue to other handlers.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            if (!level.f_46443_) level.m_7471_(pos, false);
            return InteractionResult.PASS;
        }
        // SUCCESS is returned in every lower-half case, but LunarRituals.use runs only for a
        // ServerPlayer.
        if (player instanceof ServerPlayer serverPlayer) LunarRituals.use(serverPlayer, pos);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Upper-half states are also cleared here, so one left in the world is handled even if
        // nobody clicks it.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) level.m_7471_(pos, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Upper halves get Shapes.m_83040_ and lower halves the centred SHAPE; m_5939_ delegates
        // here, so both shape queries agree.
        return state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? Shapes.m_83040_() : SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a Rotation for the current FACING and applied through m_6843_,
        // so all facing changes share one path.
        return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }
}
