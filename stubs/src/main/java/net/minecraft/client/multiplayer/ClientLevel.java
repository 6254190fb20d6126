// Stand-in for Minecraft's ClientLevel: plain replacement so the mod runs without the game.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Host-side form: the client's own copy of a dimension. */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }
}
