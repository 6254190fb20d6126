/*
 * Registers the mod's content with Forge during RegisterEvent and keeps each created object in a
 * public static field. The recipe serializer, the cauldron block, its block item, the bound
 * journal, five page items and the cauldron block entity type are each created inside the callback
 * for their own registry. The block item and block entity type are built from CAULDRON, so this
 * relies on Forge running the block registry before items and block entity types. These fields
 * stay null until their callbacks run. The creative handler then adds the journal, the pages and
 * the cauldron item to the mod's own tab.
 */
package dev.garmetix.ritual;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class OldRitesContent {
    public static RecipeSerializer<JournalBindingRecipe> JOURNAL_BINDING;
    public static MourningCauldronBlock CAULDRON;
    public static Item CAULDRON_ITEM;
    public static JournalItem JOURNAL;
    /**
     * Index i holds the page registered as old_journal_page_(i+1) and built with JournalItem(i);
     * the bound journal uses -1 instead.
     */
    public static final JournalItem[] FRAGMENTS = new JournalItem[5];
    public static BlockEntityType<MourningCauldronEntity> CAULDRON_ENTITY;

    public static ResourceLocation id(String path) { return new ResourceLocation("garmetix", path); }

    @SubscribeEvent public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.RECIPE_SERIALIZERS, helper -> {
            JOURNAL_BINDING = new SimpleCraftingRecipeSerializer<>(JournalBindingRecipe::new);
            helper.register(id("journal_binding"), JOURNAL_BINDING);
        });
        event.register(ForgeRegistries.Keys.BLOCKS, helper -> {
            CAULDRON = new MourningCauldronBlock();
            helper.register(id("mourning_cauldron"), CAULDRON);
        });
        event.register(ForgeRegistries.Keys.ITEMS, helper -> {
            CAULDRON_ITEM = new BlockItem(CAULDRON, new Item.Properties());
            JOURNAL = new JournalItem(-1);
            helper.register(id("mourning_cauldron"), CAULDRON_ITEM);
            helper.register(id("journal_of_the_old"), JOURNAL);
            for (int i = 0; i < 5; i++) {
                FRAGMENTS[i] = new JournalItem(i);
                helper.register(id("old_journal_page_" + (i + 1)), FRAGMENTS[i]);
            }
        });
        event.register(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, helper -> {
            CAULDRON_ENTITY = BlockEntityType.Builder.m_155273_(MourningCauldronEntity::new, CAULDRON).m_58966_(null);
            helper.register(id("mourning_cauldron"), CAULDRON_ENTITY);
        });
    }

    @SubscribeEvent public static void creative(BuildCreativeModeTabContentsEvent event) {
        // Only the tab whose key matches id("garmetix") gets entries, listed as the journal, then
        // pages 1 to 5, then the cauldron.
        if (event.getTabKey().m_135782_().equals(id("garmetix"))) {
            event.accept(() -> JOURNAL);
            // Each lambda captures its own loop variable, so every supplier returns a different
            // page.
            for (JournalItem fragment : FRAGMENTS) event.accept(() -> fragment);
            event.accept(() -> CAULDRON_ITEM);
        }
    }
}
