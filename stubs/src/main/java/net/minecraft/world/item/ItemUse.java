// Host-side (not in the game): a player's right-click with the held item, as the server handles it.
package net.minecraft.world.item;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class ItemUse {
    private ItemUse() {}

    /** Spectators and cooling items do nothing; then Forge's RightClickItem (cancelable), then the item's use; the hand takes the result. */
    public static InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        ItemStack out = result.m_19095_();
        if (out != stack || out.m_41619_()) player.m_21008_(hand, out.m_41619_() ? ItemStack.f_41583_ : out);
        return result.m_19089_();
    }

    /** Uses the item and keeps the button down for the given server ticks; a use still running then is let go. */
    public static InteractionResult holdUse(Player player, InteractionHand hand, int ticks) {
        InteractionResult result = useItem(player, hand);
        for (int i = 0; i < ticks && player.m_6117_(); i++) MinecraftServer.current().tick();
        if (player.m_6117_()) player.m_21253_();
        return result;
    }
}
