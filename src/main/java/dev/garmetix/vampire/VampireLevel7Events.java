/*
 * Gives bare-handed players at vampire level 7 or higher a break speed of 1000 on a fixed list of
 * vanilla stone-type blocks. The main-hand item and its emptiness are read reflectively. The level
 * comes from the capability, and on the client it falls back to the locally synced state.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.client.ClientSupernaturalState;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireLevel7Events {
    /**
     * Block ids without namespace. They are compared only against blocks whose registry namespace
     * is minecraft, so a modded block with the same path doesn't match.
     */
    private static final Set<String> STONE_BLOCKS = Set.of(
            "stone", "smooth_stone", "cobblestone", "mossy_cobblestone", "stone_bricks", "cracked_stone_bricks",
            "mossy_stone_bricks", "chiseled_stone_bricks", "granite", "polished_granite", "diorite",
            "polished_diorite", "andesite", "polished_andesite", "deepslate", "cobbled_deepslate",
            "polished_deepslate", "deepslate_bricks", "cracked_deepslate_bricks", "deepslate_tiles",
            "cracked_deepslate_tiles", "chiseled_deepslate", "tuff", "calcite", "dripstone_block",
            "sandstone", "cut_sandstone", "chiseled_sandstone", "smooth_sandstone", "red_sandstone",
            "cut_red_sandstone", "chiseled_red_sandstone", "smooth_red_sandstone", "blackstone",
            "polished_blackstone", "polished_blackstone_bricks", "cracked_polished_blackstone_bricks",
            "chiseled_polished_blackstone", "end_stone", "end_stone_bricks", "netherrack",
            "stone_slab", "stone_stairs", "cobblestone_slab", "cobblestone_stairs", "cobblestone_wall",
            "mossy_cobblestone_slab", "mossy_cobblestone_stairs", "mossy_cobblestone_wall",
            "stone_brick_slab", "stone_brick_stairs", "stone_brick_wall",
            "mossy_stone_brick_slab", "mossy_stone_brick_stairs", "mossy_stone_brick_wall",
            "granite_slab", "granite_stairs", "granite_wall",
            "polished_granite_slab", "polished_granite_stairs",
            "diorite_slab", "diorite_stairs", "diorite_wall",
            "polished_diorite_slab", "polished_diorite_stairs",
            "andesite_slab", "andesite_stairs", "andesite_wall",
            "polished_andesite_slab", "polished_andesite_stairs",
            "cobbled_deepslate_slab", "cobbled_deepslate_stairs", "cobbled_deepslate_wall",
            "polished_deepslate_slab", "polished_deepslate_stairs", "polished_deepslate_wall",
            "deepslate_brick_slab", "deepslate_brick_stairs", "deepslate_brick_wall",
            "deepslate_tile_slab", "deepslate_tile_stairs", "deepslate_tile_wall",
            "sandstone_slab", "sandstone_stairs", "sandstone_wall",
            "smooth_sandstone_slab", "smooth_sandstone_stairs",
            "red_sandstone_slab", "red_sandstone_stairs", "red_sandstone_wall",
            "smooth_red_sandstone_slab", "smooth_red_sandstone_stairs",
            "blackstone_slab", "blackstone_stairs", "blackstone_wall",
            "polished_blackstone_slab", "polished_blackstone_stairs", "polished_blackstone_wall",
            "polished_blackstone_brick_slab", "polished_blackstone_brick_stairs", "polished_blackstone_brick_wall",
            "end_stone_brick_slab", "end_stone_brick_stairs", "end_stone_brick_wall"
    );

    private VampireLevel7Events() {
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Both method names are tried, so the lookup works whichever name is present at runtime.
        Object held = ReflectiveMinecraftAccess.invoke(player, new String[]{"m_21205_", "getMainHandItem"}, new Class[0]);
        // Returns unless the emptiness check yields Boolean true; a null, failed or non-Boolean
        // result keeps normal speed.
        if (held == null || !(ReflectiveMinecraftAccess.invoke(held, new String[]{"m_41619_", "isEmpty"}, new Class[0]) instanceof Boolean empty) || !empty) {
            return;
        }
        boolean[] mastered = {false};
        SupernaturalCapability.get(player).ifPresent(data -> mastered[0] = data.vampireLevel() >= 7);
        // On the client the capability can read below 7, so the synced ClientSupernaturalState is
        // consulted; the server never takes this branch.
        if (!mastered[0] && player.m_9236_().f_46443_) {
            mastered[0] = ClientSupernaturalState.local().vampireLevel() >= 7;
        }
        if (!mastered[0]) {
            return;
        }
        BlockState state = event.getState();
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        String path = key != null && "minecraft".equals(key.m_135827_()) ? key.m_135815_() : null;
        if (path != null && STONE_BLOCKS.contains(path)) {
            // Replaces whatever speed earlier handlers set; blocks outside the list keep their
            // computed speed.
            event.setNewSpeed(1000.0F);
        }
    }
}
