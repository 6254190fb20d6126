// Stand-in for Minecraft's Registry: plain replacement so the mod runs without the game.
package net.minecraft.core;

public interface Registry<T> {
}
