// Stand-in for Forge's NetworkDirection: plain replacement so the mod runs without the game.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
