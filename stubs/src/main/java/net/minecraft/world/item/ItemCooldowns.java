// Stand-in for Minecraft's ItemCooldowns: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** End tick of each running cooldown. */
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return ends.getOrDefault(item, 0) > tickCount; }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { ends.put(item, tickCount + ticks); }

    /** Host-side: one game tick; the owning player's tick calls it. */
    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
