/*
 * Keeps each server player's werewolf form, effects, size and client view in step with the stored
 * form. The END phase of every player tick runs maintain, as do toggle and the respawn and
 * dimension resets. maintain compares kind with the value kept in ACTIVE, then applies or strips
 * the two effects this class gives. It also reverts forms the level no longer allows, runs
 * MoonGifts.maintain and broadcasts through WolfFormNetwork. ACTIVE is shared with the size
 * handler, which shrinks only kind 1, and logout clears it along with LunarRituals state and the
 * effects.
 */
package dev.garmetix.lycan;

import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;
import dev.garmetix.vampire.VampireCoreEvents;
import dev.garmetix.vampire.swarm.BatSwarmEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Wolf form lifecycle: form resets, speed/jump buffs, server size and wolf drops. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class WolfFormEvents {
    /**
     * Holds the last kind applied per player UUID, 1 Wolf or 2 Wolfman; a missing entry means
     * human, and maintain reads it as the previous kind before overwriting it.
     */
    private static final Map<UUID, Integer> ACTIVE = new HashMap<>();
    public static final EntityDimensions SIZE = EntityDimensions.m_20395_(0.6F, 0.85F);

    private WolfFormEvents() {}

    /** Returns whether the player is in a wolf form their werewolf level allows. */
    public static boolean active(ServerPlayer player) {
        // A stored form counts only when the level allows it: for example, level 3 with WOLFMAN
        // gives false, and maintain then rewrites the form to HUMAN.
        return player.m_6084_() && !player.m_5833_()
                && SupernaturalCapability.get(player).map(data ->
                        data.werewolfLevel() >= 2 && data.form() == SupernaturalForm.WOLF
                                || data.werewolfLevel() >= 5 && data.form() == SupernaturalForm.WOLFMAN)
                .orElse(false);
    }

    /** Returns active form identity: 0 human, 1 Wolf, 2 Wolfman. */
    public static int kind(ServerPlayer player) {
        // A missing capability yields 0, the same as an inactive player; any active form other
        // than WOLFMAN is 1.
        return active(player) ? SupernaturalCapability.get(player).map(data ->
                data.form() == SupernaturalForm.WOLFMAN ? 2 : 1).orElse(0) : 0;
    }

    /** Handles the wolf-form/human toggle request. */
    public static void toggle(ServerPlayer player) { toggle(player, false); }

    /** Switches a living human into Wolf/Wolfman when the level allows, or back to Human when there is headroom. */
    public static void toggle(ServerPlayer player, boolean advanced) {
        if (!player.m_6084_() || player.m_5833_()) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            // The level needed depends on the requested form, not the current one: 5 when
            // advanced, otherwise 2.
            if (data.werewolfLevel() < (advanced ? 5 : 2)) {
                LunarRituals.message(player, "Wolfman requires Werewolf Level 5.");
                return;
            }
            if (data.form() == SupernaturalForm.WOLF || data.form() == SupernaturalForm.WOLFMAN) {
                // Leaving or switching form first needs the check over a 0.6 by 1.8 box at the
                // player's position to pass; otherwise the player gets the headroom message and
                // keeps the form.
                if (!player.m_9236_().m_45756_(player,
                        EntityDimensions.m_20395_(0.6F, 1.8F).m_20393_(player.m_20182_()))) {
                    LunarRituals.message(player, "Find enough headroom to return to human form.");
                    return;
                }
                SupernaturalForm requested = advanced ? SupernaturalForm.WOLFMAN : SupernaturalForm.WOLF;
                // Requesting the form already held goes back to HUMAN, while requesting the other
                // form switches to it; for example, WOLF with advanced true becomes WOLFMAN.
                data.setForm(data.form() == requested ? SupernaturalForm.HUMAN
                    : advanced ? SupernaturalForm.WOLFMAN : SupernaturalForm.WOLF);
            } else if (data.form() != SupernaturalForm.HUMAN || player.m_20159_()) {
                LunarRituals.message(player,
                    "Return to human form and dismount before using the Crescent Moon.");
                return;
            } else {
                // Vampire runtime and any bat swarm are cleared before the form is set.
                VampireCoreEvents.clearRuntime(player);
                BatSwarmEvents.stop(player, true);
                data.setForm(advanced ? SupernaturalForm.WOLFMAN : SupernaturalForm.WOLF);
            }
            // Saving and then running maintain at once applies effects, size and the broadcast
            // without waiting for the next tick.
            LunarRituals.save(player, data);
            maintain(player);
        });
    }

    /** Removes a hidden vampire effect unless the active wolf form also grants it. */
    public static void removeVampireEffect(ServerPlayer player, String id) {
        // While in wolf form, speed is always left in place and night vision is kept from
        // MoonTrials rank 3 up; any other id is removed.
        if (active(player) && (id.equals("speed")
                || id.equals("night_vision") && MoonTrials.rank(player) >= 3)) return;
        ReflectiveMinecraftAccess.removeHiddenEffect(player, id);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.PlayerTickEvent event) {
        // LOWEST priority runs this after other handlers of the same event; only the END phase for
        // server players is handled.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) maintain(player);
    }

    private static void maintain(ServerPlayer player) {
        int kind = kind(player);
        boolean active = kind != 0;
        UUID id = player.m_20148_();
        // previous is 0 when ACTIVE has no entry, so the first tick after login or a reset counts
        // as a change if the player is in form.
        int previous = ACTIVE.getOrDefault(id, 0);
        boolean wasActive = previous != 0;
        if (active) {
            ACTIVE.put(id, kind);
            // A direct switch between kinds drops the old kind's f_19603_ instance: amplifier 3
            // after Wolfman, 1 after Wolf.
            if (previous != kind && wasActive) removeOwnBuff(player, MobEffects.f_19603_,
                previous == 2 ? 3 : 1);
            int trialRank = MoonTrials.rank(player);
            // Wolf gets amplifier 1 for both effects; Wolfman gets 2 for f_19596_ (3 from trial
            // rank 8) and 3 for f_19603_ (4 from rank 9).
            buff(player, MobEffects.f_19596_, kind == 2 ? (trialRank >= 8 ? 3 : 2) : 1);
            buff(player, MobEffects.f_19603_, kind == 2 ? (trialRank >= 9 ? 4 : 3) : 1);
        } else {
            ACTIVE.remove(id);
            if (wasActive) {
                removeOwnBuff(player, MobEffects.f_19596_, 1);
                removeOwnBuff(player, MobEffects.f_19603_, previous == 2 ? 3 : 1);
            }
            // A stored Wolf or Wolfman form that active rejected is set back to HUMAN and saved,
            // so a form the level no longer allows does not carry into later ticks.
            SupernaturalCapability.get(player).ifPresent(data -> {
                if (data.form() == SupernaturalForm.WOLF || data.form() == SupernaturalForm.WOLFMAN) {
                    data.setForm(SupernaturalForm.HUMAN);
                    LunarRituals.save(player, data);
                }
            });
        }
        // On any change of kind, each amplifier this class can apply is swept if the player was in
        // form, and m_6210_ is called after ACTIVE has been updated, so the size handler reads the
        // new kind.
        if (previous != kind) {
            if (wasActive) {
                for (int amp = 1; amp <= 3; amp++)
                    removeOwnBuff(player, MobEffects.f_19596_, amp);
                for (int amp = 1; amp <= 4; amp++)
                    removeOwnBuff(player, MobEffects.f_19603_, amp);
            }
            player.m_6210_();
        }
        MoonGifts.maintain(player);
        // A packet goes out on every change, and otherwise whenever f_19797_ is a multiple of 20.
        if (previous != kind || player.f_19797_ % 20 == 0)
            WolfFormNetwork.broadcast(player, active);
    }

    private static void buff(ServerPlayer player, MobEffect effect, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // A new instance with duration 40 is added only when none is current, when m_19564_ is
        // below amplifier, or when it equals amplifier and m_19557_ is under 10, so a higher
        // m_19564_ from elsewhere is not replaced.
        if (current == null || current.m_19564_() < amplifier
                || current.m_19564_() == amplifier && current.m_19557_() < 10)
            player.m_7292_(new MobEffectInstance(effect, 40, amplifier, true, false, true));
    }

    private static void removeOwnBuff(ServerPlayer player, MobEffect effect, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // Removal needs the exact amplifier, m_19557_ of at most 40 and a true m_19571_; an effect
        // that fails any of these checks stays.
        if (current != null && current.m_19564_() == amplifier && current.m_19557_() <= 40
                && current.m_19571_())
            player.m_21195_(effect);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void feeding(PlayerInteractEvent.EntityInteract event) {
        // When active and m_6144_ holds, the interaction is cancelled and its result is SUCCESS or
        // FAIL from MoonHowl.bite.
        if (event.getEntity() instanceof ServerPlayer player && active(player) && player.m_6144_()) {
            event.setCanceled(true);
            event.setCancellationResult(MoonHowl.bite(player, event.getTarget(), event.getHand())
                    ? InteractionResult.SUCCESS : InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void offering(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player && active(player)) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
            // Only this mod's two goblet items are blocked in wolf form; an unregistered item
            // gives a null key and is ignored.
            if (id != null && id.m_135827_().equals("garmetix")
                    && (id.m_135815_().equals("glass_goblet") || id.m_135815_().equals("blood_goblet"))) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
            }
        }
    }

    /** Applies the Wolf form's small hitbox and matching eye height on the server. */
    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        if (event.getEntity() instanceof ServerPlayer player
                && ACTIVE.getOrDefault(player.m_20148_(), 0) == 1 && active(player)) {
            event.setNewSize(SIZE);
            event.setNewEyeHeight(0.68F);
        }
    }

    /** Adds a chance of a Moonstone drop to vanilla wolf deaths. */
    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // A drop is added only where f_46443_ is false, for entity type f_20499_, while game rule
        // f_46135_ holds, and when LunarRules.dropsMoonstone accepts a float from the entity's
        // random source.
        if (!entity.m_9236_().f_46443_ && entity.m_6095_() == EntityType.f_20499_
                && entity.m_9236_().m_46469_().m_46207_(GameRules.f_46135_)
                && LunarRules.dropsMoonstone(entity.m_217043_().m_188501_())) {
            ItemEntity drop = new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    new ItemStack(LunarContent.MOONSTONE));
            drop.m_32060_();
            event.getDrops().add(drop);
        }
    }

    /** Releases per-player form runtime data and reverts the form when a player leaves. */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // ACTIVE and LunarRituals entries are removed for any entity in the event, before the
        // ServerPlayer check.
        ACTIVE.remove(event.getEntity().m_20148_());
        LunarRituals.forget(event.getEntity().m_20148_());
        if (event.getEntity() instanceof ServerPlayer player)
            SupernaturalCapability.get(player).ifPresent(data -> {
                if (data.form() == SupernaturalForm.WOLF || data.form() == SupernaturalForm.WOLFMAN) {
                    data.setForm(SupernaturalForm.HUMAN);
                    LunarRituals.save(player, data);
                }
                // Both effects are swept at amplifiers 1 to 4, which covers every value maintain
                // applies; this runs only when the capability is present.
                for (int amp = 1; amp <= 4; amp++) {
                    removeOwnBuff(player, MobEffects.f_19596_, amp);
                    removeOwnBuff(player, MobEffects.f_19603_, amp);
                }
                MoonGifts.clear(player);
            });
    }

    /** Returns the player to Human after respawning. */
    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        reset(event);
    }

    /** Runs the same reset after dimension changes. */
    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        reset(event);
    }

    private static void reset(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SupernaturalCapability.get(player).ifPresent(data -> {
                if (data.form() == SupernaturalForm.WOLF || data.form() == SupernaturalForm.WOLFMAN) {
                    data.setForm(SupernaturalForm.HUMAN);
                    LunarRituals.save(player, data);
                }
            });
            // maintain now sees kind 0, so it removes the ACTIVE entry and strips effects; the
            // explicit false broadcast follows because maintain sends only on a change or on every
            // 20th f_19797_.
            maintain(player);
            WolfFormNetwork.broadcast(player, false);
            player.m_6210_();
        }
    }
}
