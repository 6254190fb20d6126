// Stand-in for Minecraft's RenderShape: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
