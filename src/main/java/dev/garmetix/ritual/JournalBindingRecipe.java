/*
 * Crafting recipe that scans the grid and counts journals, journal leaves, leather, string and
 * black dye. It passes those counts to JournalBindingRules, which works out the bound journal's
 * page mask. matches and assemble both call the same private result method, so a grid matches
 * exactly when it would produce a non-empty stack.
 */
package dev.garmetix.ritual;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** Binds loose journal leaves into a journal, or leather, string and black dye into a new journal. */
public final class JournalBindingRecipe extends CustomRecipe {
public JournalBindingRecipe(ResourceLocation id, CraftingBookCategory category) {
	super(id, category);
}

private ItemStack result(CraftingContainer container) {
	ItemStack journal = null;
	int pages = 0;
	int leather = 0;
	int string = 0;
	int ink = 0;
	for (int slot = 0; slot < container.m_6643_(); slot++) {
		ItemStack stack = container.m_8020_(slot);
		if (stack.m_41619_()) continue;
		if (stack.m_150930_(OldRitesContent.JOURNAL)) {
			// A second journal, a repeated leaf or any item outside the recognised set ends the
			// scan at once with the empty stack.
			if (journal != null) return ItemStack.f_41583_;
			journal = stack;
		} else if (stack.m_41720_() instanceof JournalItem leaf && leaf.fragment >= 0) {
			// Each leaf sets the bit for its fragment number. Leaves 0 and 2 give pages = 0b101 =
			// 5, and another leaf 2 would then trip the duplicate check.
			int bit = 1 << leaf.fragment;
			if ((pages & bit) != 0) return ItemStack.f_41583_;
			pages |= bit;
		} else {
			ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
			// An item with no registry key is mapped to a string that matches no case, so it
			// rejects the grid like any unknown item.
			switch (key == null ? "" : key.toString()) {
				case "minecraft:leather" -> leather++;
				case "minecraft:string" -> string++;
				case "minecraft:black_dye" -> ink++;
				default -> {
					return ItemStack.f_41583_;
				}
			}
		}
	}
	// -1 tells the rules that no journal is present. Otherwise the journal's current mask is
	// passed, and a journal without the key reads as all 31 pages.
	int result = JournalBindingRules.result(journal == null ? -1 : JournalProgress.mask(journal), pages, leather, string, ink);
	if (result < 0) return ItemStack.f_41583_;
	ItemStack out = journal == null ? JournalProgress.empty() : journal.m_41777_();
	// One journal comes out per craft, whatever the count on the input journal.
	out.m_41764_(1);
	out.m_41784_().m_128405_(JournalProgress.KEY, result);
	return out;
}

@Override
public boolean m_5818_(CraftingContainer container, Level level) {
	return !result(container).m_41619_();
}

@Override
public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
	return result(container);
}

@Override
public boolean m_8004_(int width, int height) {
	// Two slots is the smallest grid that can hold a valid layout: a journal plus one leaf.
	return width * height >= 2;
}

@Override
public RecipeSerializer<?> m_7707_() {
	return OldRitesContent.JOURNAL_BINDING;
}
}
