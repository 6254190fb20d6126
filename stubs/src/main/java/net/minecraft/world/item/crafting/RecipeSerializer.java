// Stand-in for Minecraft's RecipeSerializer: plain replacement so the mod runs without the game.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
