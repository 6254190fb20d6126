// Stand-in for Minecraft's CraftingContainer: a crafting grid of stacks, plain replacement so the mod runs without the game.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class CraftingContainer {
    private final ItemStack[] items;

    /** Host-side form: an empty width x height grid. */
    public CraftingContainer(int width, int height) {
        items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() { return items.length; }

    /** getItem */
    public ItemStack m_8020_(int slot) { return items[slot]; }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
