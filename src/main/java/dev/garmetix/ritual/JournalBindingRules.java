package dev.garmetix.ritual;

/** Decides the page mask of a bound journal. A new journal needs exactly one leather, string and black dye
with either no leaves or all five; leaves added to an existing journal need no materials and must all be new. */
public final class JournalBindingRules {
/** Existing journal mask is -1 when no journal is present, or 0..31 for known pages; incoming holds the
added leaves. Returns the resulting mask, or -1 if the combination is not valid. */
public static int result(int existing, int incoming, int leather, int string, int ink) {
	// Out-of-range masks are rejected outright rather than clipped.
	if (incoming < 0 || incoming > JournalProgress.ALL || existing < -1 || existing > JournalProgress.ALL) return -1;
	if (existing >= 0) {
		// Example: existing 5 (leaves 1 and 3) plus incoming 2 gives 7. Any overlapping bit or any
		// leftover material rejects the whole grid.
		return leather == 0 && string == 0 && ink == 0 && incoming > 0 && (existing & incoming) == 0
				? existing | incoming : -1;
	}
	// A new journal starts either empty or complete, never partly filled.
	return leather == 1 && string == 1 && ink == 1 && (incoming == 0 || incoming == JournalProgress.ALL)
			? incoming : -1;
}
}
