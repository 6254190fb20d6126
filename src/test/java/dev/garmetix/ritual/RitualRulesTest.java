/*
 * Checks RitualRules.accept, complete and canBegin against the five offering counts in FULL.
 */
package dev.garmetix.ritual;

import static dev.garmetix.ritual.RitualRules.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RitualRulesTest {
    /**
     * The expected values match these counts: accept(0, 3, 16) gives 1 because slot 0 needs 4 and
     * holds 3, and accept(1, 0, 5) gives 2, the whole need of slot 1.
     */
    private static final int[] FULL = {4, 2, 1, 1, 1};

    @Test
    void acceptTakesOnlyWhatIsMissing() {
        assertEquals(1, accept(0, 3, 16));
        assertEquals(0, accept(0, 5, 16));
        assertEquals(2, accept(1, 0, 5));
        // Slots -1 and 5 lie outside the five counts, so they take 0, as do a negative held count
        // and an empty offer.
        assertEquals(0, accept(-1, 0, 1));
        assertEquals(0, accept(5, 0, 1));
        assertEquals(0, accept(0, -1, 1));
        assertEquals(0, accept(0, 0, 0));
    }

    @Test
    void completeNeedsExactCountsAndLength() {
        assertTrue(complete(FULL));
        assertFalse(complete(new int[]{4, 2, 1, 1, 2}));
        // complete wants these exact counts in an array of exactly this length, so one short or
        // one extra fails.
        assertFalse(complete(new int[]{4, 2, 1, 1}));
        assertFalse(complete(new int[]{4, 2, 1, 1, 1, 0}));
    }

    @Test
    void canBeginNeedsEveryCondition() {
        assertTrue(canBegin(true, true, true, true, true, FULL));
        assertFalse(canBegin(false, true, true, true, true, FULL));
        assertFalse(canBegin(true, false, true, true, true, FULL));
        assertFalse(canBegin(true, true, false, true, true, FULL));
        assertFalse(canBegin(true, true, true, false, true, FULL));
        assertFalse(canBegin(true, true, true, true, false, FULL));
        // Five true conditions still fail while a count is short, here slot 0 at 3 of 4.
        assertFalse(canBegin(true, true, true, true, true, new int[]{3, 2, 1, 1, 1}));
    }
}
