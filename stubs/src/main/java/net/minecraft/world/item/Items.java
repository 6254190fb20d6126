// Stand-in for Minecraft's Items: the vanilla items the mod reads, registered under minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {}

    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", 64);
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", 64);
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", 64);
    /** GHAST_TEAR */
    public static final Item f_42586_ = register("ghast_tear", 64);
    /** SKELETON_SKULL */
    public static final Item f_42678_ = register("skeleton_skull", 64);

    static {
        // Items the mod looks up by id only (recipes, rituals, the cauldron's buckets, armor repair).
        for (String id : new String[]{"leather", "string", "black_dye", "popped_chorus_fruit", "shulker_shell",
                "silence_armor_trim_smithing_template", "dragon_breath", "wither_skeleton_skull", "echo_shard",
                "phantom_membrane", "nether_star", "wither_rose", "crying_obsidian", "blaze_rod", "white_wool", "netherite_ingot"}) {
            register(id, 64);
        }
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "bread"), new Item(new Item.Properties().food(5)));
        register("bucket", 16);
        register("water_bucket", 1);
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) register("diamond_" + piece, 1);
    }

    private static Item register(String id, int stackSize) {
        Item item = new Item(new Item.Properties().m_41487_(stackSize));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
