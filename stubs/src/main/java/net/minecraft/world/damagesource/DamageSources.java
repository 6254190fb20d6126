// Stand-in for Minecraft's DamageSources: plain replacement so the mod runs without the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * A single shared instance, unlike the game, where each level builds its own DamageSources
     * from its registries.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource fall() { return new DamageSource(DamageTypes.f_268671_, null, null); }

    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC, null, null); }

    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC, null, null); }

    public DamageSource outOfWorld() { return new DamageSource(DamageTypes.OUT_OF_WORLD, null, null); }
}
