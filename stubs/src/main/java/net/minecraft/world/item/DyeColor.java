// Stand-in for Minecraft's DyeColor: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public enum DyeColor {
    RED
}
