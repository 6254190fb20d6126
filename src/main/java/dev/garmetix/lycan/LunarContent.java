/*
 * Creates the mod's two sounds, the altar block and three items when the matching registry events
 * fire, and keeps each instance in a public static field for other code to read. These fields stay
 * null until their registry callback has run. The items callback reads WOLF_ALTAR, so it depends
 * on the blocks registry being filled before the items registry. The creative handler adds the
 * three items to a single tab.
 */
package dev.garmetix.lycan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LunarContent {
	/**
	 * Null until the ITEMS callback in register has run.
	 */
	public static Item MOONSTONE, CRESCENT_MOON;
	public static SoundEvent APPROVED, REJECTED;
	public static WolfAltarBlock WOLF_ALTAR;
	public static Item WOLF_ALTAR_ITEM;

	private LunarContent() {
	}

	private static ResourceLocation id(String path) {
		return new ResourceLocation("garmetix", path);
	}

	@SubscribeEvent
	public static void register(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.SOUND_EVENTS, helper -> {
			// Each sound is created with the same id it is registered under.
			APPROVED = SoundEvent.m_262824_(id("altar_approved"));
			REJECTED = SoundEvent.m_262824_(id("altar_rejected"));
			helper.register(id("altar_approved"), APPROVED);
			helper.register(id("altar_rejected"), REJECTED);
		});
		event.register(ForgeRegistries.Keys.BLOCKS, helper -> {
			WOLF_ALTAR = new WolfAltarBlock();
			helper.register(id("wolf_altar"), WOLF_ALTAR);
		});
		event.register(ForgeRegistries.Keys.ITEMS, helper -> {
			MOONSTONE = new Item(new Item.Properties());
			CRESCENT_MOON = new CrescentMoonItem();
			helper.register(id("crescent_moon"), CRESCENT_MOON);
			// The block item wraps WOLF_ALTAR, which must already be set by the BLOCKS callback.
			WOLF_ALTAR_ITEM = new BlockItem(WOLF_ALTAR, new Item.Properties());
			helper.register(id("moonstone"), MOONSTONE);
			helper.register(id("wolf_altar"), WOLF_ALTAR_ITEM);
		});
	}

	@SubscribeEvent
	public static void creative(BuildCreativeModeTabContentsEvent event) {
		// Only the tab whose id is garmetix:garmetix receives these items.
		if (event.getTabKey().m_135782_().equals(id("garmetix"))) {
			event.accept(() -> MOONSTONE);
			event.accept(() -> CRESCENT_MOON);
			event.accept(() -> WOLF_ALTAR_ITEM);
		}
	}
}
