// Stand-in for Minecraft's Packet: plain replacement so the mod runs without the game.
package net.minecraft.network.protocol;

/** A packet for a listener of type T; the stand-in sends no vanilla packets, so it has no members. */
public interface Packet<T> {
}
