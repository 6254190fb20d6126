// Stand-in for Minecraft's BlockEntityType: plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
