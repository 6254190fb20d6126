// Stand-in for Minecraft's LivingEntity: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
