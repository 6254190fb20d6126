/*
 * Checks SupernaturalData's clamping with no game running. Levels are held to 0 to 10, and blood
 * is held to 0 through the current maxBlood. A form resets when its own bloodline's level reaches
 * zero. The data helper sets the vampire level before the werewolf level, and blood is reclamped
 * after each level change.
 */
package dev.garmetix.capability;

import static dev.garmetix.capability.SupernaturalForm.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SupernaturalDataTest {
    private static SupernaturalData data(int vampire, int werewolf) {
        SupernaturalData d = new SupernaturalData();
        d.setVampireLevel(vampire);
        d.setWerewolfLevel(werewolf);
        return d;
    }

    @Test
    void levelsAndBloodClamp() {
        // 11 clamps down to 10 and -1 up to 0. With vampire level 0 the cap is 0, so even 100
        // blood is stored as 0.
        SupernaturalData d = data(11, 11);
        assertEquals(10, d.vampireLevel());
        assertEquals(10, d.werewolfLevel());
        d = data(-1, -1);
        assertEquals(0, d.vampireLevel());
        assertEquals(0, d.werewolfLevel());
        d.setBlood(100);
        assertEquals(0, d.blood());
        d = data(10, 0);
        d.setBlood(5000);
        assertEquals(3500, d.blood());
        d.setBlood(-5);
        assertEquals(0, d.blood());
    }

    @Test
    void bloodCapacityPerLevelAndHybridShare() {
        // Each hybrid value is 67 percent of the pure value with the fraction dropped: 750 gives
        // 502.5 and so 502, and 3500 gives 2345.
        int[] pure = {0, 750, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 3250, 3500};
        int[] hybrid = {0, 502, 670, 837, 1005, 1172, 1340, 1507, 1675, 2177, 2345};
        for (int level = 0; level <= 10; level++) {
            assertEquals(pure[level], data(level, 0).maxBlood(), "pure " + level);
            assertEquals(hybrid[level], data(level, 1).maxBlood(), "hybrid " + level);
        }
    }

    @Test
    void bloodReclampedWhenEitherLevelChanges() {
        // Blood is cut to the new cap, not scaled. 3500 falls to level 2's pure cap of 1000, then
        // to the hybrid level-2 cap of 670, then to 0 once the vampire level is 0.
        SupernaturalData d = data(10, 0);
        d.setBlood(3500);
        d.setVampireLevel(2);
        assertEquals(1000, d.blood());
        d.setWerewolfLevel(1);
        assertEquals(670, d.blood());
        d.setVampireLevel(0);
        assertEquals(0, d.blood());
    }

    private static SupernaturalForm formAfterDrop(SupernaturalForm form, boolean vampireLine, int newLevel) {
        SupernaturalData d = data(5, 5);
        d.setForm(form);
        if (vampireLine) d.setVampireLevel(newLevel); else d.setWerewolfLevel(newLevel);
        return d.form();
    }

    @Test
    void formResetsOnlyWhenItsOwnLineDropsToZero() {
        assertEquals(HUMAN, formAfterDrop(BAT, true, 0));
        assertEquals(HUMAN, formAfterDrop(BAT_SWARM, true, 0));
        assertEquals(HUMAN, formAfterDrop(WOLF, false, 0));
        assertEquals(HUMAN, formAfterDrop(WOLFMAN, false, 0));
        assertEquals(BAT, formAfterDrop(BAT, true, 1));
        assertEquals(WOLF, formAfterDrop(WOLF, false, 1));
        assertEquals(WOLF, formAfterDrop(WOLF, true, 0));
        assertEquals(BAT, formAfterDrop(BAT, false, 0));
    }
}
