package dev.garmetix.vampire;

public final class VillagerFeedingRules {
    private VillagerFeedingRules() {
    }

    /**
     * Villager blood above 180 drops by 180 first. The result is capped by the feeder's missing
     * blood and the bite size and is never negative. For example, 200, 30 and 50 give 20.
     */
    public static int bite(int villagerBlood, int missingBlood, int biteSize) {
        int normalized = villagerBlood > 180 ? villagerBlood - 180 : villagerBlood;
        return Math.max(0, Math.min(normalized, Math.min(missingBlood, biteSize)));
    }
}
