/*
 * Removes the upper half of wolf altar blocks from chunks as they load on a server level. The load
 * handler queues a task on the server, skips each chunk section that fails the section-level check
 * against legacy, then scans the remaining sections block by block and removes matching positions
 * from the level. The same legacy test is used both for the section scan and for the final check
 * against the live world.
 */
package dev.garmetix.lycan;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class AltarMigration {
    /**
     * True only for a wolf altar state whose HALF property is UPPER; lower halves and all other
     * blocks give false.
     */
    public static boolean legacy(BlockState state) {
        return state.m_60734_() instanceof WolfAltarBlock && state.m_61143_(WolfAltarBlock.HALF) == DoubleBlockHalf.UPPER;
    }

    // Removes leftover upper halves of wolf altars from chunks as they load.
    @SubscribeEvent
    public static void load(ChunkEvent.Load load) {
        if (!(load.getLevel() instanceof ServerLevel level)) return;
        ChunkAccess chunk = load.getChunk();
        // The scan runs as a task on the server executor rather than inside the event callback, so
        // the chunk is read later through the captured reference.
        level.m_7654_().execute(() -> {
            LevelChunkSection[] sections = chunk.m_7103_();
            for (int index = 0; index < sections.length; index++) {
                LevelChunkSection section = sections[index];
                if (!section.m_63002_(AltarMigration::legacy)) continue;
                // base is the world Y of the section's bottom block, for example a section Y of -4
                // gives -64 and 3 gives 48.
                int base = chunk.m_151568_(index) * 16;
                for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                    if (!legacy(section.m_62982_(x, y, z))) continue;
                    BlockPos upper = new BlockPos(chunk.m_7697_().m_45604_() + x, base + y, chunk.m_7697_().m_45605_() + z);
                    // The level is read again before removal, so a block is only removed if the
                    // world still holds an upper altar half at that position.
                    if (legacy(level.m_8055_(upper))) level.m_7471_(upper, false);
                }
            }
        });
    }
}
