// Stand-in for Minecraft's Enemy: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
