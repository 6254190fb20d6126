// Stand-in for Minecraft's BedBlock: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A two-block bed: the foot is placed, the head lies one step in the facing direction. */
public class BedBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /** PART */
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;
    /** OCCUPIED */
    public static final BooleanProperty f_49441_ = BlockStateProperties.OCCUPIED;

    /**
     * The colour argument is ignored here, while the game keeps it as the bed's colour.
     */
    public BedBlock(DyeColor color, Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT).m_61124_(f_49441_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_49440_, f_49441_);
    }

    /** canSetSpawn: beds work only in the overworld. */
    public static boolean m_49488_(Level level) { return level.m_46472_() == Level.f_46428_; }

    /** The bed's block entity only carries its colour for rendering, so the stand-in makes none. */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.CONSUME;
        BlockPos head = state.m_61143_(f_49440_) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(f_54117_));
        BlockState headState = level.m_8055_(head);
        // Outside the overworld, the game makes the bed explode, but this stub only returns
        // CONSUME.
        if (headState.m_60734_() != this || !m_49488_(level) || headState.m_61143_(f_49441_)) return InteractionResult.CONSUME;
        if (player instanceof ServerPlayer sleeper) sleeper.m_7720_(head);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos head = context.m_8083_().m_121945_(facing);
        // Placing is allowed only when the head spot is air, while the game also accepts
        // replaceable blocks and checks the world border.
        return context.m_43725_().m_8055_(head).m_60795_() ? m_49966_().m_61124_(f_54117_, facing) : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!level.f_46443_) level.m_7731_(pos.m_121945_(state.m_61143_(f_54117_)), state.m_61124_(f_49440_, BedPart.HEAD), 3);
    }
}
