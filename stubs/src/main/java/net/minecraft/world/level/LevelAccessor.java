// Stand-in for Minecraft's LevelAccessor: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
