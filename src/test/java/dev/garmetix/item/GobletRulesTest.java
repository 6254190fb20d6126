/*
 * Checks GobletRules as plain functions. bloodCost returns the given maximum floored at zero.
 * canFill passes only for the first argument set shown.
 */
package dev.garmetix.item;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GobletRulesTest {
    @Test
    void bloodCostIsMaxBloodNeverNegative() {
        assertEquals(750, GobletRules.bloodCost(750));
        assertEquals(0, GobletRules.bloodCost(-5));
    }

    @Test
    void canFillNeedsEveryCondition() {
        assertTrue(GobletRules.canFill(10, 100, 100, true, false));
        // Each false case changes one argument from the passing call: 99 of 100, a first argument
        // of 9, a zero maximum, or either flag flipped.
        assertFalse(GobletRules.canFill(10, 99, 100, true, false));
        assertFalse(GobletRules.canFill(9, 100, 100, true, false));
        assertFalse(GobletRules.canFill(10, 0, 0, true, false));
        assertFalse(GobletRules.canFill(10, 100, 100, false, false));
        assertFalse(GobletRules.canFill(10, 100, 100, true, true));
    }
}
