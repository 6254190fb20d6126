/*
 * Handles drinking from a filled goblet, which takes one of two paths chosen by
 * AncientBlood.isAncient on the stack's tag. Ancient blood starts a 32-tick drink with the drink
 * animation, and its effect runs on the server in the finish-use callback through
 * AncientBlood.drink. Any other goblet acts at once on right-click: the server checks the donor
 * tag written by GlassGobletItem, then the drinker's data and blood, then converts the drinker,
 * puts an empty glass goblet in the hand, plays a sound and syncs. Each failed check returns a
 * fail result with the held stack.
 */
package dev.garmetix.item;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.network.VampireCreationNetwork;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.ritual.AncientBlood;
import dev.garmetix.vampire.VampireCreationEvents;
import dev.garmetix.vampire.EntityBlood;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class BloodGobletItem extends Item {
    public BloodGobletItem() {
        // Stacks to 1, so each goblet carries its own donor tag and swapping the hand item
        // replaces exactly one goblet.
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Ancient blood is checked before the client-side return, so both sides start the timed
        // use; the effect itself waits for m_5922_.
        if (AncientBlood.isAncient(stack.m_41783_())) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        // The client only reports success; conversion, messages and item changes run on the server
        // alone.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (!(player instanceof ServerPlayer victim) || !victim.m_6084_() || victim.m_5833_()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Needs a tag as GlassGobletItem writes it: a donor UUID, a donor level of at least
        // REQUIRED_LEVEL (10) and a positive amount. A goblet with no tag fails here.
        if (!validLevelTenOffering(stack.m_41783_())) {
            victim.m_5661_(Component.m_237115_("message.garmetix.siring.invalid_goblet"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Without supernatural data the drinker cannot be checked or converted, so the use fails
        // with no message.
        ISupernaturalData data = SupernaturalCapability.get(victim).resolve().orElse(null);
        if (data == null) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (data.isVampire()) {
            victim.m_5661_(Component.m_237115_("message.garmetix.goblet.player_already_vampire"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The drinker's own blood (drained to 333 by a rank-10 vampire) above 333 is refused and
        // exactly 333 passes. The message shows the same 333.
        if (EntityBlood.get(victim).current() > VampireCreationEvents.PLAYER_ONE_BAR) {
            victim.m_5661_(Component.m_237110_("message.garmetix.goblet.player_blood_too_high", VampireCreationEvents.PLAYER_ONE_BAR), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // A false result from convertPlayer ends the use with no message from this method and
        // leaves the goblet in hand.
        if (!VampireCreationEvents.convertPlayer(victim)) return InteractionResultHolder.m_19100_(stack);

        VampireCreationNetwork.playAncientBloodTransformation(victim);
        // The empty glass goblet is both set in the hand and returned, so the drained goblet is
        // replaced.
        ItemStack empty = new ItemStack(GarmetixContent.GLASS_GOBLET);
        victim.m_21008_(hand, empty);
        playDrinkSound(victim);
        // Sync runs after conversion so the client receives the new vampire state.
        ModNetwork.sync(victim);
        victim.m_5661_(Component.m_237115_("message.garmetix.goblet.player_sired"), true);
        return InteractionResultHolder.m_19096_(empty);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Only ancient blood has a use duration; 0 for other goblets means no timed use, matching
        // the instant path in m_7203_.
        return AncientBlood.isAncient(stack.m_41783_()) ? 32 : 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return AncientBlood.isAncient(stack.m_41783_()) ? UseAnim.DRINK : UseAnim.NONE;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        // Only on the server and only for a player: the result of AncientBlood.drink becomes the
        // stack left behind, and every other case keeps the stack unchanged.
        if (!level.f_46443_ && living instanceof ServerPlayer player && AncientBlood.isAncient(stack.m_41783_())) {
            return AncientBlood.drink(player, player.m_7655_(), stack).m_19095_();
        }
        return stack;
    }

    private static boolean validLevelTenOffering(CompoundTag tag) {
        // A missing int key reads as 0, so a tag lacking DonorVampireLevel or BloodAmount fails
        // the later checks.
        return tag != null && tag.m_128403_("DonorUUID")
                && tag.m_128451_("DonorVampireLevel") >= GobletRules.REQUIRED_LEVEL
                && tag.m_128451_("BloodAmount") > 0;
    }

    private static void playDrinkSound(ServerPlayer player) {
        // Looks up the vanilla witch drink sound by id and plays nothing if the registry has no
        // entry.
        var sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.witch.drink"));
        if (sound != null) {
            // Passes two candidate method names and the parameter types SoundEvent, float, float,
            // with volume 0.8 and pitch 0.72.
            ReflectiveMinecraftAccess.invoke(player, new String[]{"m_5496_", "playSound"}, new Class<?>[]{SoundEvent.class, float.class, float.class}, sound, 0.8F, 0.72F);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltips, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // Ancient blood shows only its own line and returns early, skipping the donor lines and
        // the trailing stored line.
        if (AncientBlood.isAncient(tag)) {
            tooltips.add(Component.m_237115_("tooltip.garmetix.dracula_blood"));
            return;
        }
        // Donor name and amount are shown only when a donor UUID is present.
        if (tag != null && tag.m_128403_("DonorUUID")) {
            tooltips.add(Component.m_237110_("tooltip.garmetix.blood_goblet.donor", tag.m_128461_("DonorName")));
            tooltips.add(Component.m_237110_("tooltip.garmetix.blood_goblet.amount", tag.m_128451_("BloodAmount")));
        } else {
            tooltips.add(Component.m_237115_("tooltip.garmetix.blood_goblet.no_donor"));
        }
        tooltips.add(Component.m_237115_("tooltip.garmetix.blood_goblet.stored"));
    }
}
