// Stand-in for Minecraft's MobEffect: plain replacement so the mod runs without the game.
package net.minecraft.world.effect;

public class MobEffect {
}
