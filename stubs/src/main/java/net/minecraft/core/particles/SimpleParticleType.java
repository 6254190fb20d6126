// Stand-in for Minecraft's SimpleParticleType: plain replacement so the mod runs without the game.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
