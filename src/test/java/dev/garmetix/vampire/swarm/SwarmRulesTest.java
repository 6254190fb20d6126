/*
 * Checks the swarm's pure rules: canMaintain needs level 8, a true fourth argument, a false fifth,
 * and blood above zero unless the third is true; bloodCost charges 1 once its first argument
 * reaches 100, but nothing when the second is true; attackDamage is an eighth of its input held
 * between 2 and 6.
 */
package dev.garmetix.vampire.swarm;

import static dev.garmetix.vampire.swarm.SwarmRules.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SwarmRulesTest {
    @Test
    void canMaintainChecksLevelLifeSpectatorAndBloodUnlessCreative() {
        assertTrue(canMaintain(8, 1, false, true, false));
        // Zero blood passes only when the third argument is true.
        assertTrue(canMaintain(8, 0, true, true, false));
        assertFalse(canMaintain(8, 0, false, true, false));
        assertFalse(canMaintain(7, 1, true, true, false));
        assertFalse(canMaintain(8, 1, true, false, false));
        assertFalse(canMaintain(8, 1, true, true, true));
    }

    @Test
    void bloodCostOnePerIntervalNeverAtZeroOrInCreative() {
        assertEquals(0, bloodCost(0, false));
        assertEquals(0, bloodCost(99, false));
        assertEquals(1, bloodCost(100, false));
        assertEquals(1, bloodCost(200, false));
        assertEquals(0, bloodCost(100, true));
    }

    @Test
    void attackDamageIsEighthOfHealthHeldBetween2And6() {
        assertEquals(2.0F, attackDamage(8.0F));
        // 20 / 8 = 2.5 lies inside the range, 8 / 8 = 1 rises to 2 and 100 / 8 = 12.5 drops to 6.
        assertEquals(2.5F, attackDamage(20.0F));
        assertEquals(6.0F, attackDamage(100.0F));
        assertEquals(2.0F, attackDamage(Float.NaN));
        // Infinity gives 2, not the 6 a plain clamp would give.
        assertEquals(2.0F, attackDamage(Float.POSITIVE_INFINITY));
    }
}
