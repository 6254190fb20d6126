/*
 * One item class serves both the bound journal (negative fragment) and the single leaves (fragment
 * 0 upward). The fragment sets the stack size, the tooltip text and whether the client screen
 * shows the whole journal or one leaf.
 */
package dev.garmetix.ritual;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class JournalItem extends Item {
public final int fragment;

public JournalItem(int fragment) {
	// A journal stacks to 1 because it carries its own page mask; leaves stack to 16.
	super(new Item.Properties().m_41487_(fragment < 0 ? 1 : 16));
	this.fragment = fragment;
}

@Override
public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
	// The screen opens only on the client side, and both sides return success with the held stack.
	if (level.f_46443_)
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> JournalScreen.open(fragment, JournalProgress.mask(player.m_21120_(hand))));
	return InteractionResultHolder.m_19090_(player.m_21120_(hand));
}

@Override
public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag advanced) {
	if (fragment < 0)
		tooltip.add(Component.m_237110_("tooltip.garmetix.journal_progress",
				Integer.bitCount(JournalProgress.mask(stack))));
	tooltip.add(Component.m_237115_(fragment < 0
			? "tooltip.garmetix.old_journal" : "tooltip.garmetix.old_fragment"));
}
}
