/*
 * Holds the garmetix block register; its entries reach the game only after REGISTER is attached to
 * the mod event bus.
 */
package dev.garmetix.registry;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModBlocks {
    public static final DeferredRegister<Block> REGISTER =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "garmetix");

    private ModBlocks() {
    }
}
