// Stand-in for Minecraft's Entity: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
}
