// Stand-in for Minecraft's Direction: plain replacement so the mod runs without the game.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
