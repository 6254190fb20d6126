// Stand-in for Forge's IForgeRegistry: plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
