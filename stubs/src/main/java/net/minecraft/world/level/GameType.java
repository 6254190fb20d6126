// Stand-in for Minecraft's GameType: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}
