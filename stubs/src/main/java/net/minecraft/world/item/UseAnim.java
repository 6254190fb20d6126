// Stand-in for Minecraft's UseAnim: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    DRINK,
    BOW
}
