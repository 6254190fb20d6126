// Stand-in for Minecraft's SoundType: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public class SoundType {
    /** METAL */
    public static final SoundType f_56743_ = new SoundType();
}
