// Stand-in for Minecraft's Block: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public class Block {
}
