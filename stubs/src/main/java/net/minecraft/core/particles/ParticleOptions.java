// Stand-in for Minecraft's ParticleOptions: plain replacement so the mod runs without the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
