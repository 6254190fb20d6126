// Stand-in for Minecraft's EntityType: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
