/*
 * Runs the server-side vampire rules on each player tick: blood upkeep and starvation damage,
 * death or blood burn in direct sunlight, and the blood cost of toggled night vision, speed and
 * bat form. handleAbilityAction stores the toggles in static concurrent maps and sets keyed by
 * player UUID. The tick reads that state, and clearRuntime and stopBatRuntime undo it. Sneaking
 * and interacting with the main hand drains a target's blood into the capability, while the other
 * handlers cancel food use and scale knockback. When blood or form changes, syncState stores the
 * data and sends it to the client.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.coffin.CoffinEvents;
import dev.garmetix.lycan.WolfFormEvents;
import dev.garmetix.network.ModNetwork;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireCoreEvents {
    /**
     * Action codes for handleAbilityAction; any other value is ignored there.
     */
    public static final int ACTION_TOGGLE_NIGHT_VISION = -1001;
    public static final int ACTION_TOGGLE_SPEED = -1002;
    public static final int ACTION_TOGGLE_BAT_FORM = -1003;
    /**
     * Interval and cost pairs; the upkeep checks charge when the game time modulo the interval is
     * zero, so base metabolism takes 1 blood every 100 ticks and sun resistance up to 10 every 10
     * ticks.
     */
    private static final int BASE_METABOLISM_INTERVAL_TICKS = 100;
    private static final int BASE_METABOLISM_BLOOD = 1;
    private static final int NIGHT_VISION_INTERVAL_TICKS = 200;
    private static final int NIGHT_VISION_BLOOD = 1;
    private static final int SPEED_INTERVAL_TICKS = 100;
    private static final int SPEED_BLOOD = 1;
    private static final int SUN_RESIST_INTERVAL_TICKS = 10;
    private static final int SUN_RESIST_BLOOD = 10;
    private static final int BAT_FORM_INTERVAL_TICKS = 20;
    private static final int BAT_FORM_BLOOD = 2;
    /**
     * Per-player runtime state that is not part of the capability data: the last feed tick,
     * enabled toggles (only true is stored; a disabled toggle is absent), the bat avatar entity,
     * players hidden behind an avatar and players given bat flight.
     */
    private static final Map<UUID, Long> LAST_FEED_TICK = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> NIGHT_VISION = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> SPEED = new ConcurrentHashMap<>();
    private static final Map<UUID, Entity> BAT_AVATARS = new ConcurrentHashMap<>();
    private static final Set<UUID> BAT_HIDDEN_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> BAT_FLIGHT_ENABLED = ConcurrentHashMap.newKeySet();
    private VampireCoreEvents() {
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on server players, so blood is changed once per tick and only on the
        // server.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        SupernaturalCapability.get(player).ifPresent(data -> tickVampire(player, data));
    }

    private static void tickVampire(ServerPlayer player, ISupernaturalData data) {
        // A null id skips every map-backed feature below, but blood upkeep and sunlight rules
        // still apply.
        UUID id = ReflectiveMinecraftAccess.entityUuid(player);
        if (!data.isVampire()) {
            clearRuntime(player);
            return;
        }
        long tick = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        boolean creative = ReflectiveMinecraftAccess.isCreative(player) || ReflectiveMinecraftAccess.isSpectator(player);
        boolean changed = false;
        boolean formChanged = false;
        // Food stays at 20 while blood remains or in creative/spectator, otherwise 17, so hunger
        // follows blood rather than eating.
        ReflectiveMinecraftAccess.setFoodLevel(player, data.blood() > 0 || creative ? 20 : 17);
        // On a tick that is a multiple of 100, blood 5 becomes 4; at 0 nothing is taken.
        if (!creative && data.blood() > 0 && tick % BASE_METABOLISM_INTERVAL_TICKS == 0L) {
            data.setBlood(data.blood() - BASE_METABOLISM_BLOOD);
            changed = true;
        }
        // At zero blood, health drops by one point every 80 ticks, clamped at zero.
        if (!creative && data.blood() <= 0 && tick % 80L == 0L) {
            ZeroBloodHealthDrain.drainTo(player, Math.max(0.0F, ReflectiveMinecraftAccess.health(player) - 1.0F));
        }
        // Bat form ends before upkeep if the level falls below 6 or a non-creative player has no
        // blood left.
        if (data.form() == SupernaturalForm.BAT && (data.vampireLevel() < 6 || (!creative && data.blood() <= 0))) {
            data.setForm(SupernaturalForm.HUMAN);
            stopBatRuntime(player, id);
            formChanged = true;
        }
        // Re-syncs the avatar every tick and costs 1 blood every 100 ticks; Math.min keeps blood
        // from going negative, and reaching zero returns the player to human form at once.
        if (data.form() == SupernaturalForm.BAT && data.vampireLevel() >= 6 && id != null) {
            maintainBatRuntime(player, id);
            if (!creative && data.blood() > 0 && tick % 100L == 0L) {
                data.setBlood(data.blood() - Math.min(1, data.blood()));
                changed = true;
                if (data.blood() <= 0) {
                    data.setForm(SupernaturalForm.HUMAN);
                    stopBatRuntime(player, id);
                    formChanged = true;
                }
            }
        } else if (id != null && (BAT_AVATARS.containsKey(id) || BAT_HIDDEN_PLAYERS.contains(id) || BAT_FLIGHT_ENABLED.contains(id))) {
            stopBatRuntime(player, id);
        }
        // Levels 1 to 4 die in direct sunlight unless grace protection applies; the data is
        // remembered first so it outlasts the death, and the return skips the toggles and the
        // final sync.
        boolean sunRules = CoffinEvents.directSunlight(player);
        if (data.vampireLevel() >= 1 && data.vampireLevel() <= 4 && sunRules) {
            SupernaturalPersistence.remember(player, data);
            if (!SunlightGraceEvents.isProtected(player)) {
                VampireImmortalityEvents.markSunlightDeath(player);
                ReflectiveMinecraftAccess.setHealth(player, 0.0F);
                return;
            }
        }
        // Level 5 and up burn up to 10 blood every 10 ticks in the sun, clamped, so 7 blood
        // becomes 0. Once empty, bat form ends and state is synced before the possible death.
        if (data.vampireLevel() >= 5 && sunRules && !creative && tick % SUN_RESIST_INTERVAL_TICKS == 0L) {
            int before = data.blood();
            data.setBlood(before - Math.min(SUN_RESIST_BLOOD, before));
            changed |= data.blood() != before;
            if (data.blood() <= 0) {
                if (data.form() == SupernaturalForm.BAT) {
                    data.setForm(SupernaturalForm.HUMAN);
                    stopBatRuntime(player, id);
                    formChanged = true;
                }
                syncState(player, data);
                if (!SunlightGraceEvents.isProtected(player)) {
                    VampireImmortalityEvents.markSunlightDeath(player);
                    ReflectiveMinecraftAccess.setHealth(player, 0.0F);
                    return;
                }
            }
        }
        // Without a UUID the toggle maps cannot be read, so only a pending sync is sent.
        if (id == null) {
            if (changed || formChanged) syncState(player, data);
            return;
        }
        // Night vision needs level 2 and usable blood; the 620-tick effect is refreshed every 200
        // ticks, so it does not lapse, and 1 blood is charged per refresh. Losing eligibility
        // clears the toggle and removes the effect.
        boolean night = Boolean.TRUE.equals(NIGHT_VISION.get(id));
        if (data.vampireLevel() >= 2 && VampireAbilityRules.usableBlood(data.blood(), ReflectiveMinecraftAccess.isCreative(player)) > 0) {
            if (night) {
                if (tick % NIGHT_VISION_INTERVAL_TICKS == 0L) ReflectiveMinecraftAccess.applyHiddenEffect(player, "night_vision", 620, 0);
                if (!creative && tick % NIGHT_VISION_INTERVAL_TICKS == 0L && data.blood() > 0) {
                    data.setBlood(data.blood() - NIGHT_VISION_BLOOD);
                    changed = true;
                }
            }
        } else if (night) {
            NIGHT_VISION.remove(id);
            WolfFormEvents.removeVampireEffect(player, "night_vision");
        }
        // Speed needs level 4; the 240-tick amplifier-2 effect is refreshed every 80 ticks, while
        // blood is charged every 100.
        boolean speed = Boolean.TRUE.equals(SPEED.get(id));
        if (data.vampireLevel() >= 4 && VampireAbilityRules.usableBlood(data.blood(), ReflectiveMinecraftAccess.isCreative(player)) > 0) {
            if (speed) {
                if (tick % 80 == 0) ReflectiveMinecraftAccess.applyHiddenEffect(player, "speed", 240, 2);
                if (!creative && tick % SPEED_INTERVAL_TICKS == 0L && data.blood() > 0) {
                    data.setBlood(data.blood() - Math.min(SPEED_BLOOD, data.blood()));
                    changed = true;
                }
            }
        } else if (speed) {
            SPEED.remove(id);
            WolfFormEvents.removeVampireEffect(player, "speed");
        }
        // Syncs only on change, so no network packet is sent on idle ticks.
        if (changed || formChanged) syncState(player, data);
    }

    /**
     * Ignores a player without a UUID, a non-vampire, a level too low for the ability, or a
     * switch-on at zero blood outside creative; switching off is always allowed. Only the bat
     * toggle syncs, since night vision and speed exist only in the maps.
     */
    public static void handleAbilityAction(ServerPlayer player, int action) {
        UUID id = ReflectiveMinecraftAccess.entityUuid(player);
        if (id == null) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (!data.isVampire()) return;
            if (action == ACTION_TOGGLE_NIGHT_VISION) {
                if (data.vampireLevel() < 2) return;
                // The new state: an absent entry means the toggle is being turned on.
                boolean enabled = !Boolean.TRUE.equals(NIGHT_VISION.get(id));
                if (enabled && data.blood() <= 0 && !ReflectiveMinecraftAccess.isCreative(player)) return;
                if (enabled) {
                    NIGHT_VISION.put(id, true);
                    ReflectiveMinecraftAccess.applyHiddenEffect(player, "night_vision", 620, 0);
                } else {
                    NIGHT_VISION.remove(id);
                    WolfFormEvents.removeVampireEffect(player, "night_vision");
                }
            } else if (action == ACTION_TOGGLE_SPEED) {
                if (data.vampireLevel() < 4) return;
                boolean enabled = !Boolean.TRUE.equals(SPEED.get(id));
                if (enabled && data.blood() <= 0 && !ReflectiveMinecraftAccess.isCreative(player)) return;
                if (enabled) {
                    SPEED.put(id, true);
                    ReflectiveMinecraftAccess.applyHiddenEffect(player, "speed", 240, 2);
                } else {
                    SPEED.remove(id);
                    WolfFormEvents.removeVampireEffect(player, "speed");
                }
            } else if (action == ACTION_TOGGLE_BAT_FORM) {
                if (data.vampireLevel() < 6) return;
                boolean inBatForm = data.form() == SupernaturalForm.BAT;
                if (!inBatForm && data.blood() <= 0 && !ReflectiveMinecraftAccess.isCreative(player)) return;
                if (inBatForm) {
                    data.setForm(SupernaturalForm.HUMAN);
                    stopBatRuntime(player, id);
                } else {
                    data.setForm(SupernaturalForm.BAT);
                    maintainBatRuntime(player, id);
                }
                syncState(player, data);
            }
        });
    }

    /**
     * Safe to call every tick: flight is granted only when the id first enters the set. The avatar
     * is rebuilt if it is missing, removed, or in another level (compared by identity), and the
     * old one is discarded first. If creation fails, the player stays visible.
     */
    private static void maintainBatRuntime(ServerPlayer player, UUID id) {
        if (BAT_FLIGHT_ENABLED.add(id)) {
            ReflectiveMinecraftAccess.setBatFlight(player, true);
        }
        Entity avatar = BAT_AVATARS.get(id);
        Object level = ReflectiveMinecraftAccess.level(player);
        if (avatar == null || ReflectiveMinecraftAccess.isRemoved(avatar) || ReflectiveMinecraftAccess.level(avatar) != level) {
            if (avatar != null) {
                ReflectiveMinecraftAccess.discard(avatar);
            }
            avatar = ReflectiveMinecraftAccess.createBatAvatar(player);
            if (avatar != null) {
                BAT_AVATARS.put(id, avatar);
            } else {
                BAT_AVATARS.remove(id);
            }
        }
        if (avatar != null) {
            ReflectiveMinecraftAccess.syncBatAvatar(player, avatar);
            ReflectiveMinecraftAccess.setInvisible(player, true);
            BAT_HIDDEN_PLAYERS.add(id);
        }
    }

    /**
     * The removed avatar, possibly null, is discarded; visibility is restored only if this runtime
     * hid the player; flight is turned off even when id is null.
     */
    private static void stopBatRuntime(ServerPlayer player, UUID id) {
        if (id != null) {
            ReflectiveMinecraftAccess.discard(BAT_AVATARS.remove(id));
            if (BAT_HIDDEN_PLAYERS.remove(id)) ReflectiveMinecraftAccess.setInvisible(player, false);
            BAT_FLIGHT_ENABLED.remove(id);
        }
        ReflectiveMinecraftAccess.setBatFlight(player, false);
    }

    @SubscribeEvent
    public static void feed(PlayerInteractEvent.EntityInteract interact) {
        // Feeding needs a server player, the main hand and sneaking.
        if (!(interact.getEntity() instanceof ServerPlayer player) || interact.getHand() != InteractionHand.MAIN_HAND || !ReflectiveMinecraftAccess.isSneaking(player)) return;
        Entity target = interact.getTarget();
        SupernaturalCapability.get(player).ifPresent(data -> {
            // Within 6 blocks (36 squared) and with line of sight.
            if (!data.isVampire() || data.maxBlood() <= 0 || ReflectiveMinecraftAccess.distanceToSqr(player, target) > 36.0 || !ReflectiveMinecraftAccess.hasLineOfSight(player, target)) return;
            UUID id = ReflectiveMinecraftAccess.entityUuid(player);
            // At most one bite per 10 game ticks per player; a null id always passes the check.
            long tick = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
            // Half of Long.MIN_VALUE as "never fed", so the subtraction cannot overflow
            if (tick - (id == null ? Long.MIN_VALUE / 2 : LAST_FEED_TICK.getOrDefault(id, Long.MIN_VALUE / 2)) < 10L) return;
            EntityBlood.Snapshot snapshot = EntityBlood.get(target);
            if (!snapshot.feedable() || snapshot.current() <= 0) return;
            // Example: maxBlood 100 and blood 70 give needed 30; for an animal the allowance of 80
            // caps it at 10, so only 10 is drained. Any single bite drains at most 125.
            int needed = data.maxBlood() - data.blood();
            if (needed <= 0) return;
            int allowance = (int) Math.floor(data.maxBlood() * 0.80D);
            if (EntityBlood.animal(target)) needed = Math.min(needed, Math.max(0, allowance - data.blood()));
            if (needed <= 0) return;
            EntityBlood.Snapshot after = EntityBlood.drain(target, Math.min(125, needed));
            // Blood gained is measured from the two snapshots, not from the request; the cooldown
            // starts only after a real transfer.
            int stolen = Math.max(0, snapshot.current() - after.current());
            if (stolen <= 0) return;
            if (id != null) LAST_FEED_TICK.put(id, tick);
            data.setBlood(data.blood() + stolen);
            // A target drained dry is killed; otherwise animals and targets below half blood lose
            // 2 health. Cancelling stops the normal interaction.
            if (after.current() <= 0) ReflectiveMinecraftAccess.setHealth(target, 0.0F);
            else if (EntityBlood.animal(target) || after.belowHalf()) ReflectiveMinecraftAccess.setHealth(target, Math.max(0.0F, ReflectiveMinecraftAccess.health(target) - 2.0F));
            syncState(player, data);
            interact.setCanceled(true);
        });
    }

    @SubscribeEvent
    public static void blockFood(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (!data.isVampire()) return;
            // Vampires cannot start using an edible stack; the stack is read through a reflective
            // getter.
            if (ReflectiveMinecraftAccess.isEdibleStack(ReflectiveMinecraftAccess.invoke(event, new String[]{"getItemStack"}, new Class<?>[0]))) event.setCanceled(true);
        });
    }

    @SubscribeEvent
    public static void nearTotalKnockbackResistance(LivingKnockBackEvent event) {
        Object entity = ReflectiveMinecraftAccess.invoke(event, new String[]{"getEntity"}, new Class<?>[0]);
        if (!(entity instanceof Player player)) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            // From level 3, only 1% of knockback remains: a strength of 0.4 becomes 0.004.
            if (data.vampireLevel() >= 3) {
                Object strength = ReflectiveMinecraftAccess.invoke(event, new String[]{"getStrength"}, new Class<?>[0]);
                if (strength instanceof Number number) ReflectiveMinecraftAccess.invoke(event, new String[]{"setStrength"}, new Class<?>[]{float.class}, number.floatValue() * 0.01F);
            }
        });
    }
    /**
     * Stores the data first, then sends it to the client.
     */
    private static void syncState(ServerPlayer player, ISupernaturalData data) { SupernaturalPersistence.remember(player, data); ModNetwork.sync(player); }
    /**
     * Also called every tick for non-vampires, so an effect is removed only when this runtime had
     * switched it on; potions of the same effect stay.
     */
    public static void clearRuntime(ServerPlayer player) {
        UUID id = ReflectiveMinecraftAccess.entityUuid(player);
        if (id == null) return;
        // Resets the feed cooldown, so a player who becomes a vampire again can feed at once.
        LAST_FEED_TICK.remove(id);
        if (NIGHT_VISION.remove(id) != null) WolfFormEvents.removeVampireEffect(player, "night_vision");
        if (SPEED.remove(id) != null) WolfFormEvents.removeVampireEffect(player, "speed");
        if (BAT_AVATARS.containsKey(id) || BAT_HIDDEN_PLAYERS.contains(id) || BAT_FLIGHT_ENABLED.contains(id)) {
            stopBatRuntime(player, id);
        }
    }

}
