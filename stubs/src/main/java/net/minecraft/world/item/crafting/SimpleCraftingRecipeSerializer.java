// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: plain replacement so the mod runs without the game.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    /** Host-side: the recipe a data pack entry {"type": this serializer, "category": ...} makes. */
    public T create(ResourceLocation id, CraftingBookCategory category) { return constructor.create(id, category); }

    @FunctionalInterface
    public interface Factory<T extends CustomRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
