/*
 * Holds client-side flags for night vision and speed, plus a looping animation counter, for
 * display. ClientEvents flips the flags on key presses and validates them each tick.
 */
package dev.garmetix.client;

public final class ClientVampireAbilities
{
    private static boolean nightVision;
    private static boolean speed;
    private static int animationTick;

    private ClientVampireAbilities() {}

    public static boolean nightVision() { return nightVision; }
    public static boolean speedActive() { return speed; }
    public static void toggleNightVision() { nightVision = !nightVision; }
    public static void toggleSpeed() { speed = !speed; }
    /**
     * Cycles 0 through 39, then wraps to 0.
     */
    public static void tick() { animationTick = (animationTick + 1) % 40; }
    public static int animationTick() { return animationTick; }

    public static void validateState(int vampireLevel, int blood)
    {
        // Night vision needs level 2 and speed needs level 4. Both need blood above zero.
        if (vampireLevel < 2 || blood <= 0) nightVision = false;
        if (vampireLevel < 4 || blood <= 0) speed = false;
    }

    public static void clear()
    {
        nightVision = false;
        speed = false;
        animationTick = 0;
    }
}
