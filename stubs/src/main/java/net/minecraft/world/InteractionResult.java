// Stand-in for Minecraft's InteractionResult: plain replacement so the mod runs without the game.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
