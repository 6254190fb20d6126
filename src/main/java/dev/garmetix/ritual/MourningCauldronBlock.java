/*
 * Block side of the ritual cauldron. It holds a phase property from 0 to 3 that sets its light
 * level, and it hands player use, items in the basin and removal to a MourningCauldronEntity at
 * the same position. A ticker is returned only on the server and only for the registered cauldron
 * entity type, and it calls that entity's serverTick. Use and item contact return early on the
 * client, so the entity's use and offer run on the server.
 */
package dev.garmetix.ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Cauldron for the mourning ritual. Items that fall into its basin are offered to the block entity, and it
glows from phase 2 on. */
public final class MourningCauldronBlock extends BaseEntityBlock {
public static final IntegerProperty PHASE = IntegerProperty.m_61631_("phase", 0, 3);
/**
 * Floor slab from 2 to 5 px high, with four 2 px walls rising to 14 px around an open 10 by 10 px
 * basin.
 */
private static final VoxelShape SHAPE = Shapes.m_83124_(
		Block.m_49796_(2, 2, 2, 14, 5, 14),
		Block.m_49796_(1, 5, 1, 3, 14, 15),
		Block.m_49796_(13, 5, 1, 15, 14, 15),
		Block.m_49796_(3, 5, 1, 13, 14, 3),
		Block.m_49796_(3, 5, 13, 13, 14, 15));

public MourningCauldronBlock() {
	super(BlockBehaviour.Properties.m_284310_().m_60913_(4F, 12F).m_60918_(SoundType.f_56743_)
			.m_60955_().m_60999_()
			.m_60953_(state -> state.m_61143_(PHASE) >= 2 ? 7 : 0));
	// New cauldrons start in phase 0.
	m_49959_(f_49792_.m_61090_().m_61124_(PHASE, 0));
}

@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
	builder.m_61104_(PHASE);
}

/**
 * BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to draw.
 */
@Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
	return SHAPE;
}

@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new MourningCauldronEntity(pos, state); }

@Override
public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level,
		BlockState state, BlockEntityType<T> type) {
	return !level.f_46443_ && type == OldRitesContent.CAULDRON_ENTITY
			? ((tickLevel, pos, stateAt, entity) -> ((MourningCauldronEntity) entity).serverTick()) : null;
}

@Override
public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
	// The client answers SUCCESS without touching the entity. The server passes the use to the
	// entity, or returns PASS if no cauldron entity is there.
	if (level.f_46443_) return InteractionResult.SUCCESS;
	return level.m_7702_(pos) instanceof MourningCauldronEntity cauldron
			? cauldron.use(player, hand) : InteractionResult.PASS;
}

@Override
public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
	if (level.f_46443_ || !(entity instanceof ItemEntity item) || !item.m_6084_()) return;
	// Only items whose Y lies from 0.25 up to just below 1.0 above the block's base are taken.
	if (entity.m_20186_() < pos.m_123342_() + 0.25D || entity.m_20186_() >= pos.m_123342_() + 1.0D) return;
	// On both X and Z the item must be within 0.34 of the block centre: an item at pos + 0.8 is
	// 0.3 off and counts, while pos + 0.9 is 0.4 off and is ignored.
	if (Math.abs(entity.m_20185_() - pos.m_123341_() - 0.5D) >= 0.34D || Math.abs(entity.m_20189_() - pos.m_123343_() - 0.5D) >= 0.34D) return;
	if (level.m_7702_(pos) instanceof MourningCauldronEntity cauldron) cauldron.offer(item);
}

@Override
public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
	// Refund runs only when a different block replaces the cauldron, not on a phase-only state
	// change, and it runs before super removes the block entity.
	if (state.m_60734_() != replacement.m_60734_() && level.m_7702_(pos) instanceof MourningCauldronEntity cauldron) cauldron.refund();
	super.m_6810_(state, level, pos, replacement, moved);
}
}
