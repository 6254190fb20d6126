/*
 * Grants and withdraws the gifts of the transformed state: attribute bonuses, kept-up effects,
 * poison denial, faster digging, and charge and rend bonuses on claw hits. maintain applies or
 * strips modifiers and effects from the player's form and rank, and clear strips them on death,
 * logout, dimension change and respawn. hurt records a claw hit in HITS, and damage consumes it
 * later in the same tick, applying cooldowns, rend damage, armor processing and marks. death then
 * credits kills of marked enemies. OWNED, SPRINT and HITS are static collections that all these
 * handlers share.
 */
package dev.garmetix.lycan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class MoonGifts {
	private static final UUID HEALTH = UUID.fromString("f94dfaf1-a9af-4aef-9032-000000000001");
	private static final UUID ARMOR = UUID.fromString("f94dfaf1-a9af-4aef-9032-000000000002");
	private static final UUID TOUGH = UUID.fromString("f94dfaf1-a9af-4aef-9032-000000000003");
	private static final UUID CLAWS = UUID.fromString("f94dfaf1-a9af-4aef-9032-000000000004");
	/**
	 * Players that received gifts from this class while transformed; maintain and clear use it so
	 * that players this class never touched are left alone.
	 */
	private static final Set<UUID> OWNED = new HashSet<>();
	/**
	 * Per-player count of consecutive qualifying maintain calls made while sprinting, capped at
	 * 40; a charge needs at least 20.
	 */
	private static final Map<UUID, Integer> SPRINT = new HashMap<>();
	/**
	 * Snapshot of a claw hit taken by hurt and read by damage; armorRatio is the share of the hit
	 * left after armor, or 1 without rend.
	 */
	private record Hit(ServerPlayer player, DamageSource source, long tick, boolean charge, boolean rend, float armorRatio) {}
	/**
	 * Keyed by target UUID, so a second qualifying hit on the same target in one tick replaces the
	 * first.
	 */
	private static final Map<UUID, Hit> HITS = new HashMap<>();

	static CompoundTag saved(ServerPlayer player) {
		CompoundTag data = MoonHowl.tag(player);
		// The compound is put back under "PlayerPersisted" so that the returned object is the one
		// held in the tag and later writes to it are stored.
		CompoundTag saved = data.m_128469_("PlayerPersisted");
		data.m_128365_("PlayerPersisted", saved);
		return saved;
	}

	static boolean ready(ServerPlayer player, String ability) {
		// Cooldowns are stored as the level time at which the ability is usable again, under
		// "GarmetixMoon" plus the ability name.
		return saved(player).m_128454_("GarmetixMoon" + ability) <= player.m_9236_().m_46467_();
	}

	static void cooldown(ServerPlayer player, String ability, int ticks) {
		// Example: cooldown(player, "Rend", 20) at time 1000 stores 1020, so ready returns true
		// again from time 1020.
		saved(player).m_128356_("GarmetixMoon" + ability, player.m_9236_().m_46467_() + ticks);
	}

	private static void attribute(ServerPlayer player, Attribute attribute, UUID id, double value) {
		AttributeInstance instance = player.m_21051_(attribute);
		if (instance == null)
			return;
		// Keeps at most one additive modifier per fixed id. An unchanged value is left as is;
		// otherwise the old modifier is removed and a new one is added only for a non-zero value,
		// so passing 0 removes the bonus.
		AttributeModifier modifier = instance.m_22111_(id);
		if (modifier != null && modifier.m_22218_() == value)
			return;
		if (modifier != null)
			instance.m_22120_(id);
		if (value != 0)
			instance.m_22118_(new AttributeModifier(id, "Garmetix transformed gift", value, AttributeModifier.Operation.ADDITION));
	}

	public static void maintain(ServerPlayer player) {
		boolean active = WolfFormEvents.active(player);
		boolean feral = WolfFormEvents.kind(player) == 2;
		int rank = MoonTrials.rank(player);
		// A player who is not transformed and holds no earlier gifts is skipped untouched.
		if (!active && !OWNED.contains(player.m_20148_()))
			return;
		attribute(player, Attributes.f_22276_, HEALTH, feral ? MoonRanks.wolfmanHealth(rank) : 0);
		attribute(player, Attributes.f_22284_, ARMOR, feral ? MoonRanks.wolfmanArmor(rank) : 0);
		attribute(player, Attributes.f_22285_, TOUGH, feral ? MoonRanks.wolfmanToughness(rank) : 0);
		// The claw bonus applies only while transformed with paws. The feral kind uses its rank
		// table, and the other kind gets rank - 1 capped at 6 from rank 3; for example, rank 5
		// gives 4 and rank 8 gives 6.
		attribute(player, Attributes.f_22281_, CLAWS, !active || !MoonTrials.paws(player) ? 0 : feral ? MoonRanks.wolfmanDamage(rank) : rank >= 3 ? Math.min(6, rank - 1) : 0);
		// Removing health bonuses can leave current health above the new maximum, so health is
		// clamped.
		if (player.m_21223_() > player.m_21233_())
			player.m_21153_(player.m_21233_());
		// Read before the add below, so that removal happens only for a player who held gifts
		// before this call.
		boolean hadOwnedEffects = OWNED.contains(player.m_20148_());
		if (active)
			OWNED.add(player.m_20148_());
		if (active && rank >= 3)
			buff(player, MobEffects.f_19611_, 0, 240);
		else if (hadOwnedEffects)
			remove(player, MobEffects.f_19611_, 0, 240);
		if (active && rank >= 4)
			player.m_21195_(MobEffects.f_19614_);
		if (feral)
			buff(player, MobEffects.f_19606_, rank >= 9 ? 1 : 0, 40);
		else if (hadOwnedEffects) {
			remove(player, MobEffects.f_19606_, 0, 40);
			remove(player, MobEffects.f_19606_, 1, 40);
		}
		// Dropped only after the removals above, which depend on the earlier membership.
		if (!active)
			OWNED.remove(player.m_20148_());
		// Each qualifying call adds 1, up to 40; any break in sprinting, paws, rank 6 or the form
		// resets the count.
		if (active && rank >= 6 && player.m_20142_() && MoonTrials.paws(player))
			SPRINT.merge(player.m_20148_(), 1, (was, added) -> Math.min(40, was + added));
		else
			SPRINT.remove(player.m_20148_());
	}

	static void buff(ServerPlayer player, MobEffect effect, int amplifier, int duration) {
		MobEffectInstance current = player.m_21124_(effect);
		// Reapplies when the effect is missing, weaker, or of the same amplifier with under
		// duration - 20 ticks left; for 240 that means once it falls below 220. A stronger
		// instance is left alone.
		if (current == null || current.m_19564_() < amplifier || current.m_19564_() == amplifier && current.m_19557_() < duration - 20)
			player.m_7292_(new MobEffectInstance(effect, duration, amplifier, true, false, true));
	}

	static void remove(ServerPlayer player, MobEffect effect, int amplifier, int duration) {
		MobEffectInstance current = player.m_21124_(effect);
		// Removes only an instance with this amplifier and no longer than the duration buff
		// grants, so longer or different effects from other sources stay.
		if (current != null && current.m_19564_() == amplifier && current.m_19557_() <= duration && current.m_19571_())
			player.m_21195_(effect);
	}

	public static void clear(ServerPlayer player) {
		if (!OWNED.contains(player.m_20148_()))
			return;
		attribute(player, Attributes.f_22276_, HEALTH, 0);
		attribute(player, Attributes.f_22284_, ARMOR, 0);
		attribute(player, Attributes.f_22285_, TOUGH, 0);
		attribute(player, Attributes.f_22281_, CLAWS, 0);
		if (OWNED.remove(player.m_20148_())) {
			remove(player, MobEffects.f_19611_, 0, 240);
			remove(player, MobEffects.f_19606_, 0, 40);
			remove(player, MobEffects.f_19606_, 1, 40);
		}
		if (player.m_21223_() > player.m_21233_())
			player.m_21153_(player.m_21233_());
		SPRINT.remove(player.m_20148_());
		MoonHowl.dismiss(player);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void attack(AttackEntityEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		boolean active = WolfFormEvents.active(player);
		boolean feral = WolfFormEvents.kind(player) == 2;
		int rank = MoonTrials.rank(player);
		// Runs last among listeners to set the claw bonus from the current form, paws and rank as
		// the attack begins.
		attribute(player, Attributes.f_22281_, CLAWS, !active || !MoonTrials.paws(player) ? 0 : feral ? MoonRanks.wolfmanDamage(rank) : rank >= 3 ? Math.min(6, rank - 1) : 0);
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void poison(MobEffectEvent.Applicable event) {
		// Denies poison to transformed players of rank 4 or higher; maintain also removes poison
		// already present.
		if (event.getEffectInstance().m_19544_() == MobEffects.f_19614_ && event.getEntity() instanceof ServerPlayer player && WolfFormEvents.active(player) && MoonTrials.rank(player) >= 4)
			event.setResult(Event.Result.DENY);
	}

	@SubscribeEvent
	public static void digging(PlayerEvent.BreakSpeed event) {
		// Raises break speed to at least 18 on blocks MoonTrials.soil accepts, never lowering a
		// higher speed set by other listeners.
		if (event.getEntity() instanceof ServerPlayer player && WolfFormEvents.active(player) && MoonTrials.rank(player) >= 3 && MoonTrials.paws(player) && MoonTrials.soil(event.getState()))
			event.setNewSpeed(Math.max(event.getNewSpeed(), 18));
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void hurt(LivingHurtEvent event) {
		// Runs at low priority, so the amount seen here includes changes made by earlier
		// listeners.
		if (event.isCanceled() || event.getAmount() <= 0)
			return;
		if (!(event.getSource().m_7639_() instanceof ServerPlayer player))
			return;
		// Only direct hits qualify, where the causing entity and the direct entity are the same
		// player.
		if (event.getSource().m_7640_() != player || !WolfFormEvents.active(player) || !MoonTrials.paws(player))
			return;
		int rank = MoonTrials.rank(player);
		// Charge needs rank 6, at least 20 counted sprint calls and an expired cooldown; rend
		// needs rank 9, the feral kind and an expired cooldown.
		boolean charge = rank >= 6 && SPRINT.getOrDefault(player.m_20148_(), 0) >= 20 && ready(player, "Charge");
		boolean rend = rank >= 9 && WolfFormEvents.kind(player) == 2 && ready(player, "Rend");
		// The charge bonus is added before the rend ratio is measured, so the ratio covers the
		// boosted amount.
		if (charge)
			event.setAmount(event.getAmount() + 6);
		float multiplier = 1;
		if (rend) {
			// Fraction of the hit that survives the target's armor and toughness.
			float base = CombatRules.m_19272_(event.getAmount(), event.getEntity().m_21230_(), (float) event.getEntity().m_21133_(Attributes.f_22285_));
			// Example: a hit of 10 reduced to 6 by armor gives a ratio of 0.6. The amount is above
			// zero here, as checked on entry.
			multiplier = base / event.getAmount();
		}
		HITS.put(event.getEntity().m_20148_(), new Hit(player, event.getSource(), player.m_9236_().m_46467_(), charge, rend, multiplier));
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void damage(LivingDamageEvent event) {
		Hit hit = HITS.remove(event.getEntity().m_20148_());
		// The entry is removed in every case, and is used only if it has the same source object
		// and the same tick as the recorded hurt.
		if (hit == null || event.isCanceled() || event.getAmount() <= 0 || hit.source() != event.getSource() || hit.tick() != hit.player().m_9236_().m_46467_())
			return;
		ServerPlayer player = hit.player();
		LivingEntity target = event.getEntity();
		if (hit.charge()) {
			cooldown(player, "Charge", 120);
			// Charge costs a 120-tick cooldown and resets the sprint count, so the next charge
			// needs 20 more sprinting calls.
			SPRINT.remove(player.m_20148_());
			target.m_147240_(1.3, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
			mark(target, player, "Charge");
		}
		if (hit.rend()) {
			// Damage rises more as armor absorbs more: a ratio of 1 gives 1.0, 0.6 about 1.17 and
			// 0.5 gives 1.25, while the 0.2 floor caps the factor at 2.0.
			float factor = 0.75F + 0.25F / Math.max(0.2F, hit.armorRatio());
			event.setAmount(event.getAmount() * factor);
			cooldown(player, "Rend", 20);
			boolean rent = false;
			// Every non-empty armor slot is processed with an amount of 16. The target is marked
			// only if one exists, yet rend still boosts damage and sets its cooldown without
			// armor.
			for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
				ItemStack stack = target.m_6844_(slot);
				if (stack.m_41619_())
					continue;
				rent = true;
				stack.m_41622_(16, target, mob -> mob.m_21166_(slot));
			}
			if (rent) mark(target, player, "Rend");
		}
	}

	static void mark(LivingEntity target, ServerPlayer player, String ability) {
		CompoundTag data = MoonHowl.tag(target);
		data.m_128362_("GarmetixMoon" + ability, player.m_20148_());
		// The mark stores the attacker's UUID and an expiry 200 ticks ahead; a later mark for the
		// same ability overwrites both.
		data.m_128356_("GarmetixMoon" + ability + "Until", player.m_9236_().m_46467_() + 200L);
	}

	static boolean marked(LivingEntity target, ServerPlayer player, String ability) {
		CompoundTag data = MoonHowl.tag(target);
		// True only when this same player made the mark and the expiry has not passed; the expiry
		// tick itself still counts.
		return data.m_128403_("GarmetixMoon" + ability) && data.m_128342_("GarmetixMoon" + ability).equals(player.m_20148_()) && data.m_128454_("GarmetixMoon" + ability + "Until") >= player.m_9236_().m_46467_();
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent event) {
		if (event.isCanceled() || event.getEntity().m_9236_().f_46443_)
			return;
		if (event.getEntity() instanceof ServerPlayer player) {
			// A dying player loses all gifts and earns nothing from the kill logic below.
			clear(player);
			return;
		}
		if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || !WolfFormEvents.active(player))
			return;
		MoonTrials.kill(player, event.getEntity());
		// Feeding needs rank 4, a Mob that is not a tamable animal, and a 20-tick cooldown between
		// feeds.
		if (MoonTrials.rank(player) >= 4 && ready(player, "Feed") && event.getEntity() instanceof Mob && !(event.getEntity() instanceof TamableAnimal)) {
			player.m_36324_().m_38707_(2, 0.25F);
			player.m_5634_(1.0F);
			cooldown(player, "Feed", 20);
		}
		// Enemies killed within 200 ticks of this player's own charge or rend mark credit
		// MoonTrials with 6 or 9 respectively.
		if (event.getEntity() instanceof Enemy) {
			if (marked(event.getEntity(), player, "Charge"))
				MoonTrials.credit(player, 6);
			if (marked(event.getEntity(), player, "Rend"))
				MoonTrials.credit(player, 9);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			clear(player);
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			clear(player);
	}

	@SubscribeEvent
	public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			clear(player);
	}

	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) {
		// Clearing at the end of each server tick drops hits whose hurt never reached a damage
		// event, so they cannot carry into later ticks.
		if (event.phase == TickEvent.Phase.END)
			HITS.clear();
	}
}
