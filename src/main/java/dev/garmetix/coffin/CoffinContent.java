/*
 * Creates and registers the closed and open coffin blocks plus a block item for the closed one,
 * then lists that item in the mod's creative tab. The static fields stay null until the registry
 * callbacks run, so nothing may read them earlier.
 */
package dev.garmetix.coffin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CoffinContent {

    public static CoffinBlock COFFIN;
    public static CoffinBlock OPEN_COFFIN;
    public static Item ITEM;

    private CoffinContent() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.BLOCKS, helper -> {
            COFFIN = new CoffinBlock(false);
            OPEN_COFFIN = new CoffinBlock(true);
            helper.register(new ResourceLocation("garmetix", "coffin"), COFFIN);
            helper.register(new ResourceLocation("garmetix", "coffin_open"), OPEN_COFFIN);
        });
        event.register(ForgeRegistries.Keys.ITEMS, helper -> {
            // Built from COFFIN, which the block callback must already have assigned; OPEN_COFFIN
            // gets no item of its own.
            ITEM = new BlockItem(COFFIN, new Item.Properties());
            helper.register(new ResourceLocation("garmetix", "coffin"), ITEM);
        });
    }

    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        // The item is added only to the tab keyed garmetix:garmetix.
        if (event.getTabKey().m_135782_().equals(new ResourceLocation("garmetix", "garmetix"))) {
            // The supplier reads ITEM when called, which happens after registration has assigned
            // it.
            event.accept(() -> ITEM);
        }
    }
}
