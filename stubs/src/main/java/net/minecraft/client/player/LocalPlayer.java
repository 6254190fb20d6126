// Stand-in for Minecraft's LocalPlayer: plain replacement so the mod runs without the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player. */
public class LocalPlayer extends AbstractClientPlayer {
    /** Host-side form: named like the server's player, so it shares that player's UUID. */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
