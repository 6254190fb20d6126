package dev.garmetix.ritual;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Stores the journal's known pages as a five-bit mask; a journal without the key counts as complete. */
public final class JournalProgress {
public static final String KEY = "GarmetixJournalPages";
public static final int ALL = 31;

public static int mask(ItemStack stack) {
	CompoundTag tag = stack.m_41783_();
	// Bits above the five pages are dropped. A missing tag or key means complete, not empty.
	return tag == null || !tag.m_128441_(KEY) ? ALL : tag.m_128451_(KEY) & ALL;
}

public static ItemStack empty() {
	ItemStack out = new ItemStack(OldRitesContent.JOURNAL);
	// The explicit zero is needed; without the key the new journal would read as complete.
	out.m_41784_().m_128405_(KEY, 0);
	return out;
}
}
