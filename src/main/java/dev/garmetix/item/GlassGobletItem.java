/*
 * Turns an empty goblet into a blood offering drawn from a vampire donor of at least
 * REQUIRED_LEVEL. On the server it checks the cooldown, rank and blood, writes the donor's id,
 * name, level, max blood and the amount into a new blood goblet's tag, takes that blood from the
 * donor, saves and syncs the data, and starts a cooldown. BloodGobletItem reads those tag keys
 * when the offering is drunk.
 */
package dev.garmetix.item;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class GlassGobletItem extends Item {
    public GlassGobletItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack empty = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(empty);
        if (!(player instanceof ServerPlayer donor) || !donor.m_6084_() || donor.m_5833_()) {
            return InteractionResultHolder.m_19100_(empty);
        }
        // The cooldown is checked before any data lookup, so a repeat use within COOLDOWN_TICKS
        // (10 ticks) fails with no message.
        if (donor.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(empty);
        }

        ISupernaturalData source = SupernaturalCapability.get(donor).resolve().orElse(null);
        if (source == null || source.vampireLevel() < GobletRules.REQUIRED_LEVEL) {
            donor.m_5661_(Component.m_237115_("message.garmetix.goblet.rank_required"), true);
            return InteractionResultHolder.m_19100_(empty);
        }

        // The cost is the donor's whole max blood: with max 20 and blood 20 the fill passes and
        // blood drops to 0; with blood 19 it is refused and the message shows 20. A max of 0 or
        // less gives cost 0, which canFill refuses.
        int cost = GobletRules.bloodCost(source.maxBlood());
        if (!GobletRules.canFill(source.vampireLevel(), source.blood(), source.maxBlood(),
                donor.m_6084_(), donor.m_5833_())) {
            donor.m_5661_(Component.m_237110_("message.garmetix.goblet.blood_required", cost), true);
            return InteractionResultHolder.m_19100_(empty);
        }

        ItemStack offering = new ItemStack(GarmetixContent.BLOOD_GOBLET);
        CompoundTag tag = offering.m_41784_();
        tag.m_128362_("DonorUUID", donor.m_20148_());
        tag.m_128359_("DonorName", donor.m_7755_().getString());
        tag.m_128405_("DonorVampireLevel", source.vampireLevel());
        tag.m_128405_("DonorMaxBlood", source.maxBlood());
        tag.m_128405_("BloodAmount", cost);
        source.setBlood(source.blood() - cost);
        // Saves the changed data through SupernaturalPersistence before the sync sends it to the
        // client.
        SupernaturalPersistence.remember(donor, source);
        ModNetwork.sync(donor);
        donor.m_36335_().m_41524_(this, GobletRules.COOLDOWN_TICKS);
        donor.m_5661_(Component.m_237110_("message.garmetix.goblet.filled", cost), true);
        // The returned offering takes the place of the held empty goblet, which stacks to 1.
        return InteractionResultHolder.m_19096_(offering);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltips, TooltipFlag flag) {
        tooltips.add(Component.m_237110_("tooltip.garmetix.glass_goblet", GobletRules.REQUIRED_LEVEL));
    }
}
