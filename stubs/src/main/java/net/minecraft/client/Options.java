// Stand-in for Minecraft's Options: plain replacement so the mod runs without the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** The key mappings registered through RegisterKeyMappingsEvent; only these receive key presses. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
