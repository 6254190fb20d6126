// Stand-in for Minecraft's BlockGetter: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

public interface BlockGetter {
}
