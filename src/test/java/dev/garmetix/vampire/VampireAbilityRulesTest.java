/*
 * Checks VampireAbilityRules.requiredRank: -1001 to -1004 need ranks 2, 4, 6 and 8, and any other
 * id gets Integer.MAX_VALUE, which no rank reaches.
 */
package dev.garmetix.vampire;

import static dev.garmetix.vampire.VampireAbilityRules.requiredRank;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VampireAbilityRulesTest {
    @Test
    void requiredRankPerAbilityAndUnknownNeverUnlocks() {
        assertEquals(2, requiredRank(-1001));
        assertEquals(4, requiredRank(-1002));
        assertEquals(6, requiredRank(-1003));
        assertEquals(8, requiredRank(-1004));
        assertEquals(Integer.MAX_VALUE, requiredRank(-1000));
        assertEquals(Integer.MAX_VALUE, requiredRank(-1005));
    }
}
