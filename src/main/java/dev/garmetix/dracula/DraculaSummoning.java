/*
 * Tries to spawn one Dracula near a center position and reports whether it worked. It shuffles the
 * candidate spots, tests each in turn against the world and the reused entity, and stops at the
 * first spot that passes.
 */
package dev.garmetix.dracula;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class DraculaSummoning {
    public static boolean summon(ServerLevel level, BlockPos center) {
        // Candidate spots around the center, skipping the innermost ring.
        List<BlockPos> candidates = new ArrayList<>();
        // The x and z offsets run from -5 to 4, so the grid is lopsided. Offsets with x*x+z*z
        // below 4 are skipped: (1,1) gives 2 and is dropped, while (2,0) gives 4 and is kept. That
        // leaves 91 columns with 7 heights each, or 637 spots.
        for (int x = -5; x < 5; x++) for (int z = -5; z < 5; z++)
            if (x * x + z * z < 4) continue;
            else for (int y = -3; y <= 3; y++) candidates.add(center.m_7918_(x, y, z));
        // The shuffle is seeded from a value read from the level, so the same value gives the same
        // order.
        Collections.shuffle(candidates, new Random(level.m_46467_()));
        // A single entity is built once and only moved between tries.
        Dracula dracula = new Dracula(DraculaContent.DRACULA, level);
        for (BlockPos pos : candidates) {
            // The spot and both of its diagonal neighbours must pass this level check.
            if (!level.m_46805_(pos) || !level.m_46805_(pos.m_7918_(1, 0, 1)) || !level.m_46805_(pos.m_7918_(-1, 0, -1))) continue;
            BlockPos below = pos.m_7495_();
            BlockState support = level.m_8055_(below);
            String block = String.valueOf(ForgeRegistries.BLOCKS.getKey(support.m_60734_()));
            // The registry key is compared as its string form, and a null key becomes the text
            // "null".
            if (!support.m_60783_(level, below, Direction.UP) || Set.of("minecraft:magma_block", "minecraft:cactus", "minecraft:campfire", "minecraft:soul_campfire").contains(block)) continue;
            boolean clear = true; for (int y=0;y<3;y++) clear &= level.m_8055_(pos.m_7918_(0,y,0)).m_60795_();
            if (!clear) continue;
            dracula.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
            // A failed check here moves on to the next spot, but a failed add on the next line
            // ends the search with false.
            if (!level.m_45786_(dracula)) continue;
            if (!level.m_7967_(dracula)) return false;
            level.m_8767_(ParticleTypes.f_123789_, dracula.m_20185_(), dracula.m_20186_() + 1, dracula.m_20189_(), 60, 0.5, 0.9, 0.5, 0.06);
            return true;
        }
        return false;
    }
}
