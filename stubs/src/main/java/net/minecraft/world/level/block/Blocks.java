// Stand-in for Minecraft's Blocks: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod reads, registered under minecraft: ids when this class loads. */
public final class Blocks {
    private Blocks() {}

    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_()));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.m_284310_()));
    public static final Block SAND = register("sand", new Block(Properties.m_284310_()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.m_284310_()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.m_284310_()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.m_284310_()));
    public static final Block PODZOL = register("podzol", new Block(Properties.m_284310_()));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.m_284310_()));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.m_284310_()));
    public static final Block CLAY = register("clay", new Block(Properties.m_284310_()));
    /**
     * Water and lava carry no properties here, unlike the game's liquid blocks, whose states hold
     * a level from 0 to 15.
     */
    public static final Block WATER = register("water", new Block(Properties.m_284310_().noCollission()));
    public static final Block LAVA = register("lava", new Block(Properties.m_284310_().noCollission()));
    public static final Block FIRE = register("fire", new Block(Properties.m_284310_().noCollission()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.m_284310_().noCollission()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.m_284310_()));
    public static final Block CAMPFIRE = register("campfire", campfire());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", campfire());
    public static final Block CACTUS = register("cactus", new Block(Properties.m_284310_()));
    public static final Block BEACON = register("beacon", new Block(Properties.m_284310_()));
    /**
     * This door has no state properties, unlike the game's, with facing, half, hinge, open and
     * powered.
     */
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.m_284310_()));
    public static final Block RED_BED = register("red_bed", new BedBlock(DyeColor.RED, Properties.m_284310_()));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    /** A campfire carries the LIT property, lit when placed. */
    private static Block campfire() {
        return new Block(Properties.m_284310_()) {
            @Override
            protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                // Only LIT is added; the game's campfire also has facing, signal_fire and
                // waterlogged.
                builder.m_61104_(BlockStateProperties.f_61443_);
            }
        };
    }
}
