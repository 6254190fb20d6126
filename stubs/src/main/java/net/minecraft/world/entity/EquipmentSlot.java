// Stand-in for Minecraft's EquipmentSlot: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
