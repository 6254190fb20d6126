// Stand-in for Minecraft's RegistryAccess: plain replacement so the mod runs without the game.
package net.minecraft.core;

public interface RegistryAccess {
}
