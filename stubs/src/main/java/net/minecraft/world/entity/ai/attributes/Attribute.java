// Stand-in for Minecraft's Attribute: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
