// Stand-in for Minecraft's InteractionHand: plain replacement so the mod runs without the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
