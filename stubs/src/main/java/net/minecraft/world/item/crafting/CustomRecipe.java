// Stand-in for Minecraft's CustomRecipe: plain replacement so the mod runs without the game.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;

/** The game keeps the id and book category for its recipe book, which the host does not have. */
public abstract class CustomRecipe implements Recipe<CraftingContainer> {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {}
}
