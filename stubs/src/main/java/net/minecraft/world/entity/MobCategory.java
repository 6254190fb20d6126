// Stand-in for Minecraft's MobCategory: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
