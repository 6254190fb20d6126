// Stand-in for Forge's EventPriority: plain replacement so the mod runs without the game.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
