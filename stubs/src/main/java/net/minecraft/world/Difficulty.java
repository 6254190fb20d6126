// Stand-in for Minecraft's Difficulty: plain replacement so the mod runs without the game.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
