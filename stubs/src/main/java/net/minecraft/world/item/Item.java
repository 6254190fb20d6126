// Stand-in for Minecraft's Item: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public class Item {
}
