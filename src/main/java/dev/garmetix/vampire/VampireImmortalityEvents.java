/*
 * Keeps vampire players alive except in allowed cases: lethal damage is trimmed to leave one point
 * and death events are cancelled. Vampire and werewolf levels are packed into one int, and a
 * per-player snapshot of that int is refreshed every server tick and on dimension change. When the
 * capability can't be read, the snapshot still decides protection; logout drops it.
 * markSunlightDeath stamps the game time, and a death within one tick of that stamp is let
 * through. Attacks with the avaritia:infinity_sword item never count as an allowed death.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireImmortalityEvents {
    /**
     * Game time of each player's pending sunlight mark; consumeSunlightDeath removes the entry on
     * the next death check, so each mark is used at most once.
     */
    private static final Map<UUID, Long> SUNLIGHT_DEATH_TICKS = new HashMap<>();
    /**
     * Players whose current sunlight death has already been reported to BeaconSunlightTrialEvents;
     * an entry stays until clearSunlightProgressLatch removes it.
     */
    private static final Set<UUID> SUNLIGHT_PROGRESS_LATCH = ConcurrentHashMap.newKeySet();
    private static final String REAVARITIA_NAMESPACE = "avaritia";
    private static final String REAVARITIA_INFINITY_SWORD = "infinity_sword";
    /**
     * Last non-zero bloodline state per player, read by snapshot when the capability is absent;
     * players with no bloodline are removed, not stored as zero.
     */
    private static final Map<UUID, Integer> DIMENSION_SAFE_STATE = new ConcurrentHashMap<>();

    // Vampire level in the bits above the low byte, werewolf level in the low byte.
    private static int encodeBloodlines(int vampireLevel, int werewolfLevel) { return Math.max(0, vampireLevel) << 8 | Math.max(0, werewolfLevel); }

    /**
     * Example: encodeBloodlines(3, 2) is 3 << 8 | 2 = 770, so vampire sees 770 >>> 8 = 3 and
     * werewolf sees 770 & 0xFF = 2, and both are true, which makes hybrid true.
     */
    private static boolean vampire(int state) { return state >>> 8 > 0; }

    private static boolean werewolf(int state) { return (state & 0xFF) > 0; }

    private static boolean hybrid(int state) { return vampire(state) && werewolf(state); }

    private static boolean supernatural(int state) { return vampire(state) || werewolf(state); }

    private VampireImmortalityEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only on the server side.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        refreshSnapshot(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The snapshot is refreshed before the data is persisted and synced, so the fallback state
        // matches what was just saved.
        refreshSnapshot(player);
        SupernaturalCapability.get(player).ifPresent(data -> {
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
        });
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The UUID can be null, in which case nothing is removed.
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(event.getEntity());
        if (uuid != null) DIMENSION_SAFE_STATE.remove(uuid);
    }

    /**
     * If the UUID or the capability is missing, the map is left unchanged, so the previous
     * snapshot remains the fallback.
     */
    private static void refreshSnapshot(ServerPlayer player) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) return;
        SupernaturalCapability.get(player).ifPresent(data -> {
            int bloodlines = encodeBloodlines(data.vampireLevel(), data.werewolfLevel());
            if (supernatural(bloodlines)) DIMENSION_SAFE_STATE.put(uuid, bloodlines);
            else DIMENSION_SAFE_STATE.remove(uuid);
        });
    }

    private static int snapshot(Player player) {
        if (player == null) return 0;
        // -1 marks a capability that didn't run, because encodeBloodlines never returns a negative
        // value from non-negative levels; a real 0 means no bloodline.
        int[] states = {-1};
        SupernaturalCapability.get(player).ifPresent(data -> states[0] = encodeBloodlines(data.vampireLevel(), data.werewolfLevel()));
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (states[0] >= 0) {
            if (uuid != null) {
                if (supernatural(states[0])) DIMENSION_SAFE_STATE.put(uuid, states[0]);
                else DIMENSION_SAFE_STATE.remove(uuid);
            }
            return states[0];
        }
        // Falls back to the stored snapshot, and to 0 (not protected) when the player is unknown.
        return uuid == null ? 0 : DIMENSION_SAFE_STATE.getOrDefault(uuid, 0);
    }

    /**
     * Runs first and also on cancelled events. When the attacker holds the sword and the target
     * player is a vampire, the attack is cancelled and the target gets m_21153_(1.0F) and
     * m_36399_(5.0F).
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getTarget() instanceof ServerPlayer player)) return;
        if (!isReAvaritiaInfinitySword(event.getEntity().m_21205_())) return;
        if (!vampire(snapshot(player))) return;
        event.setCanceled(true);
        player.m_21153_(1.0F);
        player.m_36399_(5.0F);
    }

    /**
     * Players protected by SunlightGraceEvents are never marked, so their sunlight deaths
     * stay blocked. Progression is recorded only on the first mark after the latch clears.
     */
    public static void markSunlightDeath(ServerPlayer player) {
        if (player == null) return;
        if (SunlightGraceEvents.isProtected(player)) return;
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) return;
        // Stamps the current game time; consumeSunlightDeath accepts a death only at this tick or
        // the next.
        SUNLIGHT_DEATH_TICKS.put(uuid, ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player)));
        // add returns false while the UUID is latched, so progress is recorded once per latch
        // cycle even if sunlight marks the player every tick.
        if (SUNLIGHT_PROGRESS_LATCH.add(uuid)) {
            SupernaturalCapability.get(player).ifPresent(data -> BeaconSunlightTrialEvents.recordSunlightDeath(player, data));
        }
    }

    /**
     * Reopens the latch so the next markSunlightDeath counts toward progress again.
     */
    public static void clearSunlightProgressLatch(ServerPlayer player) {
        if (player == null) return;
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid != null) SUNLIGHT_PROGRESS_LATCH.remove(uuid);
    }

    /**
     * Lowest priority, so it sees the amount left after other handlers. A player counts as a
     * vampire if the live level or the snapshot says so.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null) {
            protectDamageFromSnapshot(player, event);
            return;
        }
        if (data.vampireLevel() <= 0 && !vampire(snapshot(player))) {
            return;
        }
        DamageSource source = event.getSource();
        // An infinity sword hit is never treated as an allowed death, so a vampire is still
        // protected from it even by a supernatural attacker.
        if (!isReAvaritiaInfinitySwordAttack(source) && isAllowedVampireDeath(player, source)) {
            return;
        }
        float health = player.m_21223_();
        float amount = event.getAmount();
        // Lethal means the amount reaches the current health, or health is already 0 or below.
        // Example: health 6 and amount 10 become amount 5, which leaves 1; health 0.5 sets health
        // to 1 and zeroes the amount.
        if (!(health > 0.0F && amount < health)) {
            // Only a level-5 vampire hit by this damage type records a fatal fall survival, and
            // only when the hit was lethal.
            if (data.vampireLevel() == 5 && source != null && source.m_276093_(DamageTypes.f_268671_)) {
                FatalFallProgression.recordFatalFallSurvival(player, data);
            }
            if (health <= 1.0F) {
                player.m_21153_(1.0F);
                event.setAmount(0.0F);
            } else {
                event.setAmount(Math.max(0.0F, health - 1.0F));
            }
            player.m_36399_(5.0F);
        }
    }

    /**
     * Same trimming as onLivingDamage, but without the level-5 progression, because there is no
     * data to record it in.
     */
    private static void protectDamageFromSnapshot(ServerPlayer player, LivingDamageEvent event) {
        if (!vampire(snapshot(player))) return;
        DamageSource source = event.getSource();
        if (!isReAvaritiaInfinitySwordAttack(source) && isAllowedVampireDeath(player, source)) {
            return;
        }
        float health = player.m_21223_();
        float amount = event.getAmount();
        if (!(health > 0.0F && amount < health)) {
            if (health <= 1.0F) {
                player.m_21153_(1.0F);
                event.setAmount(0.0F);
            } else {
                event.setAmount(Math.max(0.0F, health - 1.0F));
            }
            player.m_36399_(5.0F);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingDeath(LivingDeathEvent event) {
        // receiveCanceled lets the handler run, but it returns at once if another handler already
        // cancelled the death.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.isCanceled()) return;
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null) {
            protectDeathFromSnapshot(player, event);
            return;
        }
        if (data.vampireLevel() <= 0 && !vampire(snapshot(player))) {
            return;
        }
        DamageSource source = event.getSource();
        // consumeSunlightDeath runs first and always removes the mark, even when the mark is stale
        // and it returns false.
        if (consumeSunlightDeath(player) || !isReAvaritiaInfinitySwordAttack(source) && isAllowedVampireDeath(player, source)) return;
        event.setCanceled(true);
        player.m_21153_(1.0F);
        player.m_36399_(5.0F);
        // For sources in this tag there is a 1 in 4 chance (nextInt(4) == 0) of m_20254_(2).
        if (source != null && source.m_269533_(DamageTypeTags.f_268415_)) {
            int seconds = ThreadLocalRandom.current().nextInt(4) == 0 ? 2 : 0;
            if (seconds > 0) {
                player.m_20254_(seconds);
            }
        }
    }

    /**
     * Same decision as onLivingDeath without the tag-based fire roll.
     */
    private static void protectDeathFromSnapshot(ServerPlayer player, LivingDeathEvent event) {
        if (!vampire(snapshot(player))) return;
        DamageSource source = event.getSource();
        if (consumeSunlightDeath(player)) return;
        if (!isReAvaritiaInfinitySwordAttack(source) && isAllowedVampireDeath(player, source)) return;
        event.setCanceled(true);
        player.m_21153_(1.0F);
        player.m_36399_(5.0F);
    }

    private static boolean isReAvaritiaInfinitySwordAttack(DamageSource source) {
        if (source == null) return false;
        // The attack counts only when the source entity is a player holding the sword in the main
        // hand at that moment.
        return source.m_7639_() instanceof Player player && isReAvaritiaInfinitySword(player.m_21205_());
    }

    private static boolean isReAvaritiaInfinitySword(ItemStack stack) {
        // Matches only the exact registry key avaritia:infinity_sword.
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && REAVARITIA_NAMESPACE.equals(key.m_135827_()) && REAVARITIA_INFINITY_SWORD.equals(key.m_135815_());
    }

    private static boolean isAllowedVampireDeath(ServerPlayer player, DamageSource source) {
        // Any source in this tag is allowed, whatever the attacker is.
        if (source != null && source.m_269533_(DamageTypeTags.f_268745_)) return true;
        Entity attacker = source == null ? null : source.m_7639_();
        // Self-inflicted damage, damage with no source entity and damage from non-players are
        // never allowed deaths.
        if (!(attacker instanceof Player attackerPlayer) || attacker == player) return false;
        int victimState = snapshot(player);
        int attackerState = snapshot(attackerPlayer);
        // A hybrid can only be killed by another hybrid; any other victim can be killed by any
        // supernatural player. Example: a victim at 768 (vampire 3) dies to an attacker at 2
        // (werewolf 2), but a victim at 770 doesn't.
        return hybrid(victimState) ? hybrid(attackerState) : supernatural(attackerState);
    }

    private static boolean consumeSunlightDeath(ServerPlayer player) {
        Long marked = SUNLIGHT_DEATH_TICKS.remove(ReflectiveMinecraftAccess.entityUuid(player));
        if (marked == null) return false;
        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        // Example: with a mark at 1000, a death at 1000 or 1001 passes, while 1002 or 999 doesn't.
        return now >= marked && now - marked <= 1L;
    }
}
