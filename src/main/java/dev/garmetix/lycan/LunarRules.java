/*
 * Decides a Moonstone drop: true only for rolls from 0 up to but excluding 0.05.
 */
package dev.garmetix.lycan;

public final class LunarRules {
    public static boolean dropsMoonstone(float roll) { return roll >= 0F && roll < 0.05F; }
}
