package dev.garmetix.item;

/** Goblet policy. A fill draws a full reserve (the donor's max blood) in one go. */
public final class GobletRules {
    public static final int REQUIRED_LEVEL = 10;
    public static final int COOLDOWN_TICKS = 10;

    private GobletRules() {}

    /**
     * A negative max gives a cost of 0, which canFill then refuses.
     */
    public static int bloodCost(int maxBlood) {
        return Math.max(0, maxBlood);
    }

    /**
     * Every condition must hold. With max blood 100, blood 99 fails and 100 passes.
     */
    public static boolean canFill(int vampireLevel, int blood, int maxBlood, boolean alive, boolean spectator) {
        int cost = bloodCost(maxBlood);
        return vampireLevel >= REQUIRED_LEVEL && cost > 0 && blood >= cost && alive && !spectator;
    }
}
