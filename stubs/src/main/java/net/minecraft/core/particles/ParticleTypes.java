// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod sends (no rendering here, only identity).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123746_ = new SimpleParticleType();
    /** SMOKE (the mod's own comment calls it smoke) */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    public static final SimpleParticleType f_123789_ = new SimpleParticleType();
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();
}
