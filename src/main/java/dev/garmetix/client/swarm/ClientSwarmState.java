/*
 * Holds the swarm count and defending flag for the HUD; set clamps the count to
 * 0..SwarmRules.BAT_COUNT and forces defending off at zero, so set(-3, true) stores 0 and false.
 */
package dev.garmetix.client.swarm;

import dev.garmetix.vampire.swarm.SwarmRules;

public final class ClientSwarmState {

    private static volatile int count;
    private static volatile boolean defending;

    private ClientSwarmState() {
    }

    public static void set(int swarmCount, boolean defend) {
        count = Math.max(0, Math.min(SwarmRules.BAT_COUNT, swarmCount));
        defending = count > 0 && defend;
    }

    public static int count() {
        return count;
    }

    public static boolean defending() {
        return defending;
    }

    public static void clear() {
        set(0, false);
    }
}
