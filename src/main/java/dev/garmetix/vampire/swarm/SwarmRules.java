/*
 * Holds constants and side-effect-free formulas that BatSwarmEvents uses for swarm upkeep, timing
 * and damage. All intervals are in the ticks of the level time it passes in.
 */
package dev.garmetix.vampire.swarm;

/** Pure formulas and limits for the active vampire bat swarm. */
public final class SwarmRules {
    public static final int REQUIRED_LEVEL = 8;
    public static final int BAT_COUNT = 4;
    /**
     * One blood is charged per 100 ticks of swarm age.
     */
    public static final int BLOOD_INTERVAL = 100;
    public static final int TOGGLE_INTERVAL = 10;
    public static final int DEFENSE_TICKS = 200;
    public static final int ATTACK_INTERVAL = 20;
    /**
     * A strike deals 12.5% of the target's max health, bounded by the minimum and cap. Max health
     * 20 gives 2.5, 8 gives 1.0 raised to 2.0, and 100 gives 12.5 capped at 6.0.
     */
    public static final float ATTACK_PERCENT = 0.125F;
    public static final float ATTACK_DAMAGE_MIN = 2.0F;
    public static final float ATTACK_DAMAGE_CAP = 6.0F;
    public static final double DEFENSE_RANGE_SQUARED = 24.0D * 24.0D;

    private SwarmRules() {
    }

    public static boolean canMaintain(
            int vampireLevel,
            int blood,
            boolean creative,
            boolean alive,
            boolean spectator
    ) {
        // Creative mode waives only the blood check; level, alive and spectator still apply.
        return vampireLevel >= REQUIRED_LEVEL && alive && !spectator && (creative || blood > 0);
    }

    public static int bloodCost(int activeAgeTicks, boolean creative) {
        // Age 0 never costs blood, which keeps the first tick free even though 0 % 100 is 0.
        return !creative && activeAgeTicks > 0 && activeAgeTicks % BLOOD_INTERVAL == 0 ? 1 : 0;
    }

    public static float attackDamage(float targetMaxHealth) {
        // NaN, infinite, zero or negative max health falls back to the minimum of 2.
        if (!Float.isFinite(targetMaxHealth) || targetMaxHealth <= 0.0F) {
            return ATTACK_DAMAGE_MIN;
        }
        return Math.min(ATTACK_DAMAGE_CAP, Math.max(
                ATTACK_DAMAGE_MIN, targetMaxHealth * ATTACK_PERCENT));
    }

    /** Returns a deterministic {x,y,z} offset from the player. */
    public static double[] orbit(long tick, int index) {
        // The angle advances 0.045 rad per tick, about 140 ticks per lap, and bats are spaced 90°
        // apart. Even indices orbit at radius 1.7 and odd ones at 2.05, with height 1.05 ± 0.35.
        // At tick 0, index 1 sits at x ≈ 0, z 2.05, y ≈ 1.03.
        double angle = tick * 0.045D + index * Math.PI / 2.0D;
        double radius = 1.7D + (index % 2) * 0.35D;
        return new double[]{
                Math.cos(angle) * radius,
                1.05D + 0.35D * Math.sin(angle * 1.4D + index),
                Math.sin(angle) * radius
        };
    }
}
