// Stand-in for Minecraft's RecipeManager: the data pack's crafting recipes, loaded from the classpath.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Launcher;

/** Each data/NAMESPACE/recipes/PATH.json names its serializer by "type"; the stand-in builds the special (custom) ones. */
public final class RecipeManager {
    private static List<Recipe<CraftingContainer>> recipes;

    private RecipeManager() {}

    /** Host-side: what the crafting grid's result slot shows, from the first recipe that matches it (else empty). */
    public static ItemStack craft(CraftingContainer grid, Level level) {
        for (Recipe<CraftingContainer> recipe : recipes()) {
            // The stand-in has no registry access to pass; no recipe of the mod reads it.
            if (recipe.m_5818_(grid, level)) return recipe.m_5874_(grid, null);
        }
        return ItemStack.f_41583_;
    }

    private static synchronized List<Recipe<CraftingContainer>> recipes() {
        if (recipes != null) return recipes;
        recipes = new ArrayList<>();
        for (String name : Launcher.resourceNames("data")) {
            String[] parts = name.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("recipes") || !name.endsWith(".json")) continue;
            JsonObject json = Launcher.readJson(name);
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (!(serializer instanceof SimpleCraftingRecipeSerializer<?> special)) throw new IllegalStateException("The stand-in builds only special recipes: " + name);
            String category = json.has("category") ? json.get("category").getAsString() : "misc";
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            recipes.add(special.create(id, CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT))));
        }
        return recipes;
    }
}
