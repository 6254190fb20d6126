// Stand-in for Minecraft's BedPart: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
