// Stand-in for Forge's Capability: plain replacement so the mod runs without the game.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    Capability() {}
}
