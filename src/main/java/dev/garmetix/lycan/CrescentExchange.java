/*
 * Lets a werewolf of level 2 to 10 trade two ingots of one kind and one of another for a
 * replacement Crescent Moon at the altar. use only acts while the main hand holds one of those two
 * items. It counts them across every inventory slot and checks the totals with eligible, then
 * either explains the cost or removes the ingots through LunarRituals.take and gives the item.
 */
package dev.garmetix.lycan;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;

public final class CrescentExchange {
    public static boolean eligible(int level, int iron, int gold) { return level >= 2 && level <= 10 && iron >= 2 && gold >= 1; }
    private static int count(ServerPlayer player, Item item) {
        int total = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }
    /**
     * Returns true whenever it handled the interaction, including when the player is short of
     * ingots, so the caller stops there; false lets the normal altar ritual run.
     */
    public static boolean use(ServerPlayer player, int level) {
        if (level < 2 || level > 10) return false;
        ItemStack held = player.m_21205_();
        if (!held.m_150930_(Items.f_42416_) && !held.m_150930_(Items.f_42417_)) return false;
        if (!eligible(level, count(player, Items.f_42416_), count(player, Items.f_42417_))) {
            LunarRituals.message(player, "A replacement Crescent Moon costs 2 Iron Ingots and 1 Gold Ingot. Your trial progress will not change.");
            return true;
        }
        // Each take removes one item from the first matching slot, so the two ingots of the first
        // kind may come from different stacks.
        LunarRituals.take(player, Items.f_42416_); LunarRituals.take(player, Items.f_42416_); LunarRituals.take(player, Items.f_42417_);
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(LunarContent.CRESCENT_MOON));
        LunarRituals.message(player, "The altar accepts 2 Iron Ingots and 1 Gold Ingot. You receive another Crescent Moon.");
        return true;
    }
}
