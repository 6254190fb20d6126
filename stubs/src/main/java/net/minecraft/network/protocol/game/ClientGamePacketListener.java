// Stand-in for Minecraft's ClientGamePacketListener: plain replacement so the mod runs without the game.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
