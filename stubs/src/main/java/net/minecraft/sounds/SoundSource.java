// Stand-in for Minecraft's SoundSource: plain replacement so the mod runs without the game.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL
}
