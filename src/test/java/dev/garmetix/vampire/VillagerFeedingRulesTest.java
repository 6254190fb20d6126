/*
 * Checks bite(a, b, c): from blood a above 180 only the part over 180 can be taken, at 180 or
 * below all of it, each result capped by the smaller of b and c and never negative.
 */
package dev.garmetix.vampire;

import static dev.garmetix.vampire.VillagerFeedingRules.bite;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VillagerFeedingRulesTest {
    @Test
    void villagerBloodAbove180DropsBy180() {
        assertEquals(20, bite(200, 30, 50));
        assertEquals(180, bite(180, 500, 500));
        assertEquals(1, bite(181, 500, 500));
    }

    @Test
    void cappedByMissingBloodAndBiteSizeNeverNegative() {
        assertEquals(10, bite(50, 10, 40));
        assertEquals(10, bite(50, 40, 10));
        assertEquals(0, bite(50, -5, 10));
    }
}
