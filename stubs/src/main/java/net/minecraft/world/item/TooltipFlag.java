// Stand-in for Minecraft's TooltipFlag: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public interface TooltipFlag {
}
