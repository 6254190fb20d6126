/*
 * Creates and uses the marked blood goblet. fillChalice builds a goblet tagged with the SOURCE
 * marker and a translated name, and isAncient recognises that marker on a tag. drink checks the
 * player in order (alive, not a spectator, has the capability, not already supernatural) before
 * converting them, and it changes the held item only after the conversion reports success.
 */
package dev.garmetix.ritual;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.item.GarmetixContent;
import dev.garmetix.network.VampireCreationNetwork;
import dev.garmetix.vampire.VampireCreationEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Dracula's blood in a goblet. Only a player who is neither vampire nor werewolf can drink it; doing so
turns them into a vampire and leaves an empty glass goblet in their hand. */
public final class AncientBlood {
public static final String SOURCE = "GarmetixBloodSource";

public static boolean isAncient(CompoundTag tag) {
	// A null tag gives false, as does any tag whose SOURCE string is not exactly "dracula".
	return tag != null && "dracula".equals(tag.m_128461_(SOURCE));
}

public static ItemStack fillChalice() {
	ItemStack stack = new ItemStack(GarmetixContent.BLOOD_GOBLET);
	stack.m_41784_().m_128359_(SOURCE, "dracula");
	stack.m_41714_(Component.m_237115_("item.garmetix.dracula_blood"));
	return stack;
}

public static InteractionResultHolder<ItemStack> drink(ServerPlayer player, InteractionHand hand, ItemStack stack) {
	if (!player.m_6084_() || player.m_5833_()) return InteractionResultHolder.m_19100_(stack);
	ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
	if (data == null || data.isVampire() || data.werewolfLevel() > 0) {
		player.m_5661_(Component.m_237115_("message.garmetix.ancient.human_only"), true);
		return InteractionResultHolder.m_19100_(stack);
	}
	// If the conversion reports failure, the goblet stays in hand unchanged and no animation or
	// message follows.
	if (!VampireCreationEvents.convertPlayer(player)) return InteractionResultHolder.m_19100_(stack);
	VampireCreationNetwork.playAncientBloodTransformation(player);
	ItemStack drained = new ItemStack(GarmetixContent.GLASS_GOBLET);
	// The slot for this hand gets a new glass goblet, and that same stack is returned as the use
	// result.
	player.m_21008_(hand, drained);
	player.m_5661_(Component.m_237115_("message.garmetix.ancient.converted"), false);
	return InteractionResultHolder.m_19096_(drained);
}
}
