// Stand-in for Minecraft's RandomSource: backed by java.util.Random, plain replacement so the mod runs without the game.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** create */
    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) { return random.nextInt(bound); }

            @Override
            public float m_188501_() { return random.nextFloat(); }
        };
    }
}
