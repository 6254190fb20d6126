// Stand-in for Minecraft's CraftingBookCategory: plain replacement so the mod runs without the game.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC
}
