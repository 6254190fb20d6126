// Stand-in for Minecraft's Mth: plain replacement so the mod runs without the game.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** sin */
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    /** sqrt */
    public static float m_14116_(float value) { return (float) Math.sqrt(value); }
}
