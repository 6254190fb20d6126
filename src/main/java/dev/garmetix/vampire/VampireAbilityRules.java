/*
 * Maps ability ids to the minimum rank that unlocks them, and works out how much blood a player
 * may spend.
 */
package dev.garmetix.vampire;

public final class VampireAbilityRules {
    private VampireAbilityRules() {
    }

    // Ability ids are negative; unknown ids can never be unlocked.
    public static int requiredRank(int abilityId) {
        return switch (abilityId) {
            case -1001 -> 2;
            case -1002 -> 4;
            case -1003 -> 6;
            case -1004 -> 8;
            default -> Integer.MAX_VALUE;
        };
    }

    /**
     * Creative or spectator players get at least 1, so 0 becomes 1; all others get bloodPoints
     * unchanged.
     */
    public static int usableBlood(int bloodPoints, boolean creativeOrSpectator) {
        return creativeOrSpectator ? Math.max(1, bloodPoints) : bloodPoints;
    }
}
