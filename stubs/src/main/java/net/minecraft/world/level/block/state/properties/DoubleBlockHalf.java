// Stand-in for Minecraft's DoubleBlockHalf: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
