/*
 * Fixes what JournalBindingRules.result must return for the binding grid: the resulting leaf mask,
 * or -1 for a refused binding. The first argument is -1 when no journal is present, the second is
 * the mask of offered leaves, and the last three count materials.
 */
package dev.garmetix.ritual;

import static dev.garmetix.ritual.JournalBindingRules.result;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JournalBindingRulesTest {
    @Test
    void newJournalNeedsOneOfEachMaterialAndNoOrAllLeaves() {
        // A new journal takes no leaves (0) or all five (31); a partial mask such as 5, or any
        // material count other than exactly one, is refused.
        assertEquals(0, result(-1, 0, 1, 1, 1));
        assertEquals(31, result(-1, 31, 1, 1, 1));
        assertEquals(-1, result(-1, 5, 1, 1, 1));
        assertEquals(-1, result(-1, 0, 2, 1, 1));
        assertEquals(-1, result(-1, 0, 1, 0, 1));
        assertEquals(-1, result(-1, 0, 1, 1, 0));
    }

    @Test
    void existingJournalTakesOnlyNewLeavesWithoutMaterials() {
        // An existing journal ORs in new leaves, 5 | 2 = 7; 4 overlaps bit 2 of 5 and is refused,
        // as are an empty leaf mask and any material.
        assertEquals(7, result(5, 2, 0, 0, 0));
        assertEquals(31, result(0, 31, 0, 0, 0));
        assertEquals(-1, result(5, 4, 0, 0, 0));
        assertEquals(-1, result(5, 0, 0, 0, 0));
        assertEquals(-1, result(5, 2, 1, 0, 0));
        assertEquals(-1, result(5, 2, 0, 1, 0));
        assertEquals(-1, result(5, 2, 0, 0, 1));
    }

    @Test
    void outOfRangeMasksRejected() {
        // Masks run from 0 to 31, so 32 is refused in either place, and -2 is not the -1 that
        // marks a new journal.
        assertEquals(-1, result(0, 32, 0, 0, 0));
        assertEquals(-1, result(32, 1, 0, 0, 0));
        assertEquals(-1, result(-2, 0, 1, 1, 1));
    }
}
