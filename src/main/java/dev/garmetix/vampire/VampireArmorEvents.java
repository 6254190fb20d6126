/*
 * Applies the effects of worn vampire armor on every server player tick and speeds up sneaking
 * main-hand feeding. The end-of-tick handler counts armor pieces. Non-vampires wearing armor take
 * periodic health loss, while vampires get tiered effects, the full-set health modifier and an
 * extra sunlight blood drain that can kill. A highest-priority interact handler feeds through
 * feedWithCooldown and cancels the event on success. A lowest-priority handler that also sees
 * cancelled events plays bite sounds, throttled per player. Feed cooldowns and the speed-ability
 * flag are read from VampireCoreEvents' private maps and cached in volatile fields.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.item.VampireArmorItem;
import dev.garmetix.network.ModNetwork;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bonuses and penalties granted by worn vampire armor pieces. Non-vampires wearing any piece take
 * periodic damage; vampires gain effects, extra health with the full set and a faster feed.
 */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireArmorEvents {

    private static final int NORMAL_FEED_COOLDOWN_TICKS = 10;
    /**
     * Minimum game-tick gap between armored feeds for one player.
     */
    private static final int ARMORED_FEED_COOLDOWN_TICKS = 9;
    /**
     * Non-vampires lose TOXIC_DAMAGE_HEALTH on game ticks divisible by 20.
     */
    private static final int TOXIC_DAMAGE_INTERVAL_TICKS = 20;
    private static final float TOXIC_DAMAGE_HEALTH = 2.0F;
    /**
     * This interval also paces every effect refresh, not only the sunlight drain.
     */
    private static final int SUN_DRAIN_INTERVAL_TICKS = 10;
    private static final int EXTRA_SUN_DRAIN_BLOOD = 10;
    /**
     * Longer than the 10-tick refresh interval, so each reapplied effect overlaps the next refresh
     * instead of lapsing.
     */
    private static final int REFRESH_EFFECT_TICKS = 25;

    /**
     * A fixed id lets the +4 additive max-health modifier be found and removed again.
     */
    private static final UUID FULL_SET_HEALTH_ID = UUID.fromString("2f4d15c7-73bb-47db-b4b1-1fb21613d6ee");
    private static final AttributeModifier FULL_SET_HEALTH = new AttributeModifier(
            FULL_SET_HEALTH_ID,
            "Garmetix Alpha 1.0 full vampire armor",
            4.0D,
            AttributeModifier.Operation.ADDITION);

    // VampireCoreEvents keeps its bookkeeping in private fields; these are read reflectively, with a
    // local fallback map for feed ticks.
    private static final Map<UUID, Long> FALLBACK_FEED_TICKS = new ConcurrentHashMap<>();
    /**
     * Game tick of the last feed sound for each player, used for throttling.
     */
    private static final Map<UUID, Long> LAST_FEED_SOUND = new ConcurrentHashMap<>();
    /**
     * Once resolved, this cache is never rechecked, including when it falls back to the local map.
     */
    private static volatile Map<UUID, Long> sharedFeedTicks;
    /**
     * A null here means the lookup is retried on the next call.
     */
    private static volatile Map<UUID, Boolean> sharedSpeedState;

    private VampireArmorEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        int armorPieces = vampireArmorPieces(player);
        SupernaturalCapability.get(player).ifPresent(data -> tickArmor(player, data, armorPieces));
    }

    private static void tickArmor(ServerPlayer player, ISupernaturalData data, int armorPieces) {
        // Non-vampires lose the full-set bonus on every tick, whatever they wear.
        if (!data.isVampire()) {
            setFullSetHealthBonus(player, false);
            // Creative and spectator players are spared. Health is set directly, 2 lower and
            // floored at 0.
            if (armorPieces > 0
                    && !ReflectiveMinecraftAccess.isCreative(player)
                    && !ReflectiveMinecraftAccess.isSpectator(player)
                    && ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player)) % TOXIC_DAMAGE_INTERVAL_TICKS == 0L) {
                ReflectiveMinecraftAccess.setHealth(player,
                        Math.max(0.0F, ReflectiveMinecraftAccess.health(player) - TOXIC_DAMAGE_HEALTH));
            }
            return;
        }

        // Taking off any piece removes the full-set health bonus.
        if (armorPieces < 4) {
            setFullSetHealthBonus(player, false);
        }

        long gameTime = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));

        if (armorPieces >= 2 && gameTime % SUN_DRAIN_INTERVAL_TICKS == 0L) {
            applyEffect(player, "fire_resistance", REFRESH_EFFECT_TICKS, 0);
        }

        // Speed needs three pieces, level 4 or higher, and VampireCoreEvents' speed flag set for
        // this player. Amplifier 3 means a fourth-level effect.
        if (armorPieces >= 3
                && data.vampireLevel() >= 4
                && originalSpeedAbilityActive(player)
                && gameTime % SUN_DRAIN_INTERVAL_TICKS == 0L) {
            applyEffect(player, "speed", REFRESH_EFFECT_TICKS, 3);
        }

        if (armorPieces >= 4) {
            setFullSetHealthBonus(player, true);
            if (gameTime % SUN_DRAIN_INTERVAL_TICKS == 0L) {
                applyEffect(player, "saturation", REFRESH_EFFECT_TICKS, 0);
            }
        }

        // The extra drain needs three pieces, level 5 or higher, a living player in direct
        // sunlight, and the 10-tick interval.
        if (armorPieces >= 3
                && data.vampireLevel() >= 5
                && !ReflectiveMinecraftAccess.isCreative(player)
                && !ReflectiveMinecraftAccess.isSpectator(player)
                && ReflectiveMinecraftAccess.health(player) > 0.0F
                && ReflectiveMinecraftAccess.directSunlight(player)
                && gameTime % SUN_DRAIN_INTERVAL_TICKS == 0L) {
            int blood = data.blood();
            // Example: with 7 blood, 7 is drained and the player reaches 0, then dies below.
            int drain = Math.min(EXTRA_SUN_DRAIN_BLOOD, blood);
            if (drain > 0) {
                data.setBlood(blood - drain);
                SupernaturalPersistence.remember(player, data);
                ModNetwork.sync(player);
            }
            // This is checked even when nothing was drained, so a vampire already at 0 blood dies
            // on the next interval tick.
            if (data.blood() <= 0) {
                VampireImmortalityEvents.markSunlightDeath(player);
                ReflectiveMinecraftAccess.setHealth(player, 0.0F);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFeedBoost(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND || !ReflectiveMinecraftAccess.isSneaking(player)) return;
        // Requires sneaking with the main hand and at least one armor piece. Villagers are never
        // fed on here.
        if (vampireArmorPieces(player) < 1) return;

        Entity target = event.getTarget();
        if (target instanceof Villager) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (!data.isVampire()) return;
            // Rank-ten feeds are left to the creation events.
            if (VampireCreationEvents.shouldOwnRankTenFeed(player, target, data)) return;
            if (feedWithCooldown(player, target, data, ARMORED_FEED_COOLDOWN_TICKS)) {
                // Cancelling stops later handlers that do not receive cancelled events, and it
                // lets onFeedSound fire.
                event.setCanceled(true);
            }
        });
    }

    /**
     * Runs last and also receives cancelled interactions, so a sneaking main-hand interaction that was
     * cancelled on a feedable target plays the bite and drink sounds.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onFeedSound(PlayerInteractEvent.EntityInteract event) {
        // Plays on any cancelled sneaking interaction, whichever handler cancelled it.
        if (!event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND || !ReflectiveMinecraftAccess.isSneaking(player)) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (!data.isVampire()) return;
            Entity target = event.getTarget();
            if (target instanceof Villager) return;
            EntityBlood.Snapshot targetBlood = EntityBlood.get(target);
            if (!targetBlood.feedable()) return;

            UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
            long gameTime = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
            if (uuid != null) {
                // Long.MIN_VALUE / 4 stands in for "never played" while keeping the subtraction
                // from overflowing. Sounds play at most once per 4 ticks per player, and a null
                // UUID means no throttling.
                long lastSound = LAST_FEED_SOUND.getOrDefault(uuid, Long.MIN_VALUE / 4L);
                if (gameTime - lastSound < 4L) return;
                LAST_FEED_SOUND.put(uuid, gameTime);
            }
            playSound(target, "entity.fox.bite", 0.65F, 0.72F);
            playSound(target, "entity.witch.drink", 0.45F, 0.62F);
        });
    }

    /**
     * Feeds from the target once the cooldown has passed. The cooldown only advances when blood was
     * actually gained.
     */
    private static boolean feedWithCooldown(ServerPlayer player, Entity target,
                                            ISupernaturalData data, int cooldownTicks) {
        // Feeding needs a target within 6 blocks (36 squared) and in line of sight.
        if (!data.isVampire() || data.maxBlood() <= 0) return false;
        if (ReflectiveMinecraftAccess.distanceToSqr(player, target) > 36.0D
                || !ReflectiveMinecraftAccess.hasLineOfSight(player, target)) return false;

        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        long gameTime = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        Map<UUID, Long> ticks = feedTicks();
        long last = uuid == null ? Long.MIN_VALUE / 4L : ticks.getOrDefault(uuid, Long.MIN_VALUE / 4L);
        // Example with cooldown 9: last 100 and now 108 gives 8 < 9, so the feed is refused; at
        // 109 it is allowed.
        if (gameTime - last < cooldownTicks) return false;

        EntityBlood.Snapshot blood = EntityBlood.get(target);
        if (!blood.feedable() || blood.current() <= 0) return false;
        int need = data.maxBlood() - data.blood();
        if (need <= 0) return false;

        if (EntityBlood.animal(target)) {
            // Animals only fill the player up to eighty percent of the blood maximum.
            int animalCeiling = (int) Math.floor(data.maxBlood() * 0.80D) - data.blood();
            need = Math.min(need, Math.max(0, animalCeiling));
        }
        if (need <= 0) return false;

        // A single feed takes at most 125 blood.
        EntityBlood.Snapshot after = EntityBlood.drain(target, Math.min(125, need));
        // The gain is measured from the target's before and after snapshots, so the gain can never
        // exceed what the target actually lost.
        int gained = Math.max(0, blood.current() - after.current());
        if (gained <= 0) return false;

        // The cooldown is recorded only after a successful gain, so failed attempts do not delay
        // the next one.
        if (uuid != null) ticks.put(uuid, gameTime);
        data.setBlood(data.blood() + gained);
        if (after.current() <= 0) {
            // A target drained of all blood dies.
            ReflectiveMinecraftAccess.setHealth(target, 0.0F);
        } else if (EntityBlood.animal(target) || after.belowHalf()) {
            ReflectiveMinecraftAccess.setHealth(target,
                    Math.max(0.0F, ReflectiveMinecraftAccess.health(target) - TOXIC_DAMAGE_HEALTH));
        }
        // The new blood value is saved and sent to the client.
        SupernaturalPersistence.remember(player, data);
        ModNetwork.sync(player);
        return true;
    }

    /**
     * Counts the four armor slots that hold a VampireArmorItem, from 0 to 4.
     */
    private static int vampireArmorPieces(ServerPlayer player) {
        int pieces = 0;
        EquipmentSlot[] slots = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        for (EquipmentSlot slot : slots) {
            ItemStack stack = player.m_6844_(slot);
            if (stack != null && stack.m_41720_() instanceof VampireArmorItem) pieces++;
        }
        return pieces;
    }

    private static void setFullSetHealthBonus(ServerPlayer player, boolean enabled) {
        Attribute maxHealth = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("minecraft", "generic.max_health"));
        if (maxHealth == null) return;
        AttributeInstance instance = player.m_21051_(maxHealth);
        if (instance == null) return;
        if (enabled) {
            // The modifier is added only when none with its id is present, so repeated ticks do
            // not stack it.
            if (instance.m_22111_(FULL_SET_HEALTH_ID) == null) instance.m_22118_(FULL_SET_HEALTH);
        } else if (instance.m_22111_(FULL_SET_HEALTH_ID) != null) {
            // After removal, health is clamped so it does not exceed the lowered maximum.
            instance.m_22120_(FULL_SET_HEALTH_ID);
            ReflectiveMinecraftAccess.setHealth(player, Math.min(
                    ReflectiveMinecraftAccess.health(player), ReflectiveMinecraftAccess.maxHealth(player)));
        }
    }

    private static void applyEffect(ServerPlayer player, String path, int duration, int amplifier) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", path));
        if (effect == null) return;
        // The effect is built as not ambient but visible, then added through whichever method name
        // is found first.
        MobEffectInstance instance = new MobEffectInstance(effect, duration, amplifier, false, true);
        ReflectiveMinecraftAccess.invoke(player, new String[]{"m_7292_", "addEffect"},
                new Class<?>[]{MobEffectInstance.class}, instance);
    }

    private static void playSound(Entity source, String path, float volume, float pitch) {
        // Unknown sound ids are skipped. The sound is played from the target entity.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", path));
        if (sound == null) return;
        ReflectiveMinecraftAccess.invoke(source, new String[]{"m_5496_", "playSound"},
                new Class<?>[]{SoundEvent.class, float.class, float.class}, sound, volume, pitch);
    }

    private static boolean originalSpeedAbilityActive(ServerPlayer player) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) return false;
        Map<UUID, Boolean> state = sharedSpeedState;
        if (state == null) {
            state = privateMap("SPEED");
            sharedSpeedState = state;
        }
        return state != null && Boolean.TRUE.equals(state.get(uuid));
    }

    /**
     * The first call resolves VampireCoreEvents.LAST_FEED_TICK. If that fails, the local map is
     * used and cached, so both classes share cooldowns only when the field resolves.
     */
    private static Map<UUID, Long> feedTicks() {
        Map<UUID, Long> cached = sharedFeedTicks;
        if (cached != null) return cached;
        Map<UUID, Long> shared = privateMap("LAST_FEED_TICK");
        if (shared == null) shared = FALLBACK_FEED_TICKS;
        sharedFeedTicks = shared;
        return shared;
    }

    /**
     * Reads a static field of VampireCoreEvents by name. It returns null when the field is
     * missing, is inaccessible or is not a Map. The cast assumes the keys are UUIDs.
     */
    @SuppressWarnings("unchecked")
    private static <V> Map<UUID, V> privateMap(String name) {
        try {
            Field field = VampireCoreEvents.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            return value instanceof Map<?, ?> map ? (Map<UUID, V>) map : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
