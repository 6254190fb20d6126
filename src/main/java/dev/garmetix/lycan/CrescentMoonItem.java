/*
 * Defines the Crescent Moon, a single-stack item that switches a werewolf's form. Using it while
 * sneaking toggles form at once, passing true as the extra argument. A normal use needs werewolf
 * level 2, checked on the server; it then starts a 20-tick hold with the bow animation, and
 * finishing the hold calls WolfFormEvents.toggle. Both toggle paths put the item on a 30-tick
 * cooldown.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.SupernaturalCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class CrescentMoonItem extends Item {
	public CrescentMoonItem() { super(new Properties().m_41487_(1)); }
	@Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (player.m_5833_()) return InteractionResultHolder.m_19100_(stack);
		if (player.m_6144_()) {
			if (player instanceof ServerPlayer serverPlayer) { WolfFormEvents.toggle(serverPlayer, true); player.m_36335_().m_41524_(this, 30); }
			return InteractionResultHolder.m_19096_(stack);
		}
		// The level requirement is only enforced on the server side.
		boolean werewolf = level.f_46443_ || SupernaturalCapability.get(player).map(data -> data.werewolfLevel() >= 2).orElse(false);
		if (!werewolf) {
			if (player instanceof ServerPlayer serverPlayer) LunarRituals.message(serverPlayer, "The Crescent Moon requires Werewolf Level 2.");
			return InteractionResultHolder.m_19100_(stack);
		}
		player.m_6672_(hand);
		return InteractionResultHolder.m_19096_(stack);
	}
	@Override public int m_8105_(ItemStack stack) { return 20; }
	@Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
	@Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
		// Only a server player toggles. The same stack is returned, so the item is not used up
		// when the hold finishes.
		if (living instanceof ServerPlayer serverPlayer) { WolfFormEvents.toggle(serverPlayer); serverPlayer.m_36335_().m_41524_(this, 30); }
		return stack;
	}
}
