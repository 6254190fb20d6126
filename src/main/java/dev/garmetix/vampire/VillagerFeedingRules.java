package dev.garmetix.vampire;

public final class VillagerFeedingRules {
    private VillagerFeedingRules() {
    }

    /**
     * Accumulation above 180 drops by 180 first. The result is capped by missing health and blood
     * needed and is never negative. For example, 200, 30 and 50 give 20.
     */
    public static int bite(int previousAccumulated, int missingHealth, int bloodNeeded) {
        int normalized = previousAccumulated > 180 ? previousAccumulated - 180 : previousAccumulated;
        return Math.max(0, Math.min(normalized, Math.min(missingHealth, bloodNeeded)));
    }
}
