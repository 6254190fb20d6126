/*
 * A two-part bed block in open and closed variants: sneak-use swaps both halves between the
 * variants, and plain use on an open coffin lets a player with a vampire level above zero rest
 * during the day. Each interaction first resolves the head and foot from whichever half was
 * clicked and refuses to act unless both form a matching pair. The m_7417_ override keeps the pair
 * linked: a half whose partner is no longer a coffin half with the same facing becomes the default
 * state of Blocks.f_50016_. CoffinEvents supplies the daytime rule and further gates sleeping.
 */
package dev.garmetix.coffin;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.lycan.LunarRituals;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CoffinBlock extends BedBlock {

    /**
     * Fixed per instance; CoffinContent registers one closed and one open instance, and sneak-use
     * swaps a placed pair between them.
     */
    private final boolean open;

    public CoffinBlock(boolean open) {
        super(DyeColor.RED,
                BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 6f).m_60955_());
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                              LevelAccessor level, BlockPos position, BlockPos neighborPosition) {
        Direction facing = state.m_61143_(f_54117_);
        BedPart part = state.m_61143_(f_49440_);
        // The foot's partner lies in the facing direction and the head's lies opposite; e.g. a
        // foot facing north checks only updates from its north neighbour.
        Direction partner = part == BedPart.FOOT ? facing : facing.m_122424_();
        if (direction != partner) {
            return state;
        }
        // Accepts either variant, so an open half beside a closed half still counts as a partner;
        // the f_49441_ value is copied from the partner to keep both halves in step.
        if (neighbor.m_60734_() instanceof CoffinBlock
                && neighbor.m_61143_(f_54117_) == facing
                && neighbor.m_61143_(f_49440_) != part) {
            return state.m_61124_(f_49441_, neighbor.m_61143_(f_49441_));
        }
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos position, BlockState state) {
        return null;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        // Full block footprint; the open coffin is 8 pixels high and the closed one 10.
        return Block.m_49796_(0, 0, 0, 16, open ? 8 : 10, 16);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos position,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.FAIL;
        }

        Direction facing = state.m_61143_(f_54117_);
        BedPart part = state.m_61143_(f_49440_);
        // Both positions are derived from the clicked half, so clicking either the head or the
        // foot resolves the same pair.
        BlockPos head = part == BedPart.FOOT ? position.m_121945_(facing) : position;
        BlockPos foot = part == BedPart.FOOT ? position : position.m_121945_(facing.m_122424_());
        BlockState headState = level.m_8055_(head);
        BlockState footState = level.m_8055_(foot);
        if (!(headState.m_60734_() instanceof CoffinBlock)
                || !(footState.m_60734_() instanceof CoffinBlock)
                || headState.m_61143_(f_49440_) != BedPart.HEAD
                || footState.m_61143_(f_49440_) != BedPart.FOOT
                || headState.m_61143_(f_54117_) != facing
                || footState.m_61143_(f_54117_) != facing) {
            return InteractionResult.FAIL;
        }

        if (ReflectiveMinecraftAccess.isSneaking(serverPlayer)) {
            boolean occupied = headState.m_61143_(f_49441_) || footState.m_61143_(f_49441_);
            if (occupied) {
                LunarRituals.message(serverPlayer, "You cannot close the coffin while it is occupied.");
                return InteractionResult.FAIL;
            }
            // Sneak-use needs no vampire level, so any player can open or close an unoccupied
            // coffin; occupied is always false here because the true case returned above.
            CoffinBlock counterpart = open ? CoffinContent.COFFIN : CoffinContent.OPEN_COFFIN;
            BlockState newHead = counterpart.m_49966_().m_61124_(f_54117_, facing).m_61124_(f_49440_, BedPart.HEAD).m_61124_(f_49441_, occupied);
            BlockState newFoot = counterpart.m_49966_().m_61124_(f_54117_, facing).m_61124_(f_49440_, BedPart.FOOT).m_61124_(f_49441_, false);
            // Notify clients without triggering neighbour shape updates, then update neighbours explicitly
            level.m_7731_(head, newHead, 18);
            level.m_7731_(foot, newFoot, 18);
            // Both halves are already swapped before either neighbour update, so the partner
            // checks in m_7417_ find a complete pair.
            level.m_46672_(head, counterpart);
            level.m_46672_(foot, counterpart);
            LunarRituals.message(serverPlayer, open ? "Coffin closed." : "Coffin opened.");
            return InteractionResult.SUCCESS;
        }

        // Resting checks run in this order: open variant, vampire level above zero,
        // BedBlock.m_49488_ for the level, daytime, then a free head half.
        if (!open) {
            LunarRituals.message(serverPlayer, "Shift-right-click the coffin to open it first.");
            return InteractionResult.FAIL;
        }
        boolean eligible = SupernaturalCapability.get(serverPlayer)
                .map(data -> data.vampireLevel() > 0)
                .orElse(false);
        if (!eligible) {
            LunarRituals.message(serverPlayer, "Only vampires and hybrids can rest in this coffin.");
            return InteractionResult.FAIL;
        }
        if (!BedBlock.m_49488_(level)) {
            LunarRituals.message(serverPlayer, "You cannot rest in a coffin in this dimension.");
            return InteractionResult.FAIL;
        }
        if (!CoffinEvents.daytime(level)) {
            LunarRituals.message(serverPlayer, "Vampires and hybrids can rest in a coffin during the day.");
            return InteractionResult.FAIL;
        }
        if (headState.m_61143_(f_49441_)) {
            LunarRituals.message(serverPlayer, "This coffin is occupied.");
            return InteractionResult.FAIL;
        }

        // Only the head position is passed; a returned problem becomes a message, e.g.
        // OTHER_PROBLEM gives "You cannot rest here yet: other problem.", and the use still
        // reports SUCCESS.
        serverPlayer.m_7720_(head).ifLeft(problem -> LunarRituals.message(serverPlayer,
                "You cannot rest here yet: " + problem.name().toLowerCase().replace('_', ' ') + "."));
        return InteractionResult.SUCCESS;
    }
}
