// Stand-in for Minecraft's SoundEvent: plain replacement so the mod runs without the game.
package net.minecraft.sounds;

public class SoundEvent {
}
