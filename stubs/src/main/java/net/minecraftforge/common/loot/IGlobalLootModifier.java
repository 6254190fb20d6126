// Stand-in for Forge's IGlobalLootModifier: plain replacement so the mod runs without the game.
package net.minecraftforge.common.loot;

public interface IGlobalLootModifier {
}
