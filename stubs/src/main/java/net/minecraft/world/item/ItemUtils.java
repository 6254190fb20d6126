// Stand-in for Minecraft's ItemUtils: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {}

    /** createFilledResult: one of the held stack becomes the result; creative players keep theirs. */
    public static ItemStack m_41813_(ItemStack held, Player player, ItemStack result) {
        if (player.m_7500_()) return held;
        held.m_41774_(1);
        if (held.m_41619_()) return result;
        if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
        return held;
    }
}
