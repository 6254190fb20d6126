/*
 * Server-side Forge event handlers that let rank-10 vampires create new vampires. A sneaking
 * main-hand interaction drains a non-vampire player's blood in bites, but never below a one-bar
 * floor; landing exactly on that floor flags the target "sire ready" in its persistent NBT, and
 * the per-tick handler keeps that blood value pinned until it changes or the entity fails its
 * m_6084_ check. Using a qualifying blood goblet on a sire-ready villager, when the villager's
 * m_5803_ check passes, replaces it with a VampireVillager. Each tick, every VampireVillager
 * follows its sire, hunts and feeds on ordinary villagers, and works at nearby doors. Per-entity
 * timing and door progress live in static UUID-keyed maps, and the player feed cooldown may share
 * VampireCoreEvents' map.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.item.BloodGobletItem;
import dev.garmetix.item.GarmetixContent;
import dev.garmetix.item.VampireArmorItem;
import dev.garmetix.network.ModNetwork;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class VampireCreationEvents {
    /**
     * Persistent-data flag; a villager whose flag reads 1 is converted on its next living tick,
     * with no sire.
     */
    public static final String VAMPIRE_VILLAGER = "GarmetixVampireVillager";

    /**
     * The flag and the threshold it was set at are stored together; isSireReady requires both,
     * plus the current blood, to match.
     */
    private static final String SIRE_READY = "GarmetixSireReady";
    private static final String SIRE_THRESHOLD = "GarmetixSireThreshold";
    /**
     * One-bar blood floors per victim type. Feeding never drains below them, and only a victim
     * sitting exactly on its floor can become sire ready.
     */
    public static final int VILLAGER_ONE_BAR = 180, PLAYER_ONE_BAR = 333;
    /**
     * The cooldowns are in game-time ticks, compared against the difference from the last feed.
     * BITE is the most blood one feed moves.
     */
    private static final int NORMAL_FEED_COOLDOWN = 10, ARMORED_FEED_COOLDOWN = 9, BITE = 125;
    /**
     * HUNT_RADIUS is in blocks and is squared when compared against squared distances. The other
     * two values are tick counts.
     */
    private static final int HUNT_RADIUS = 32, ATTACK_COOLDOWN = 20, DOOR_BREAK_TICKS = 60;
    /**
     * Lazily resolved by feedTicks(). Once set, it is never cleared, so the reflective lookup runs
     * only until the first call finishes.
     */
    private static volatile Map<UUID, Long> sharedFeedTicks;
    private static final Map<UUID, Long> fallbackFeedTicks = new ConcurrentHashMap<>();
    /**
     * Keyed by vampire villager UUID, holding the game time of its last bite. It has no entry
     * before the first bite.
     */
    private static final Map<UUID, Long> lastAttack = new ConcurrentHashMap<>();
    /**
     * breakingDoor and doorProgress go together: the door being worked on and how many consecutive
     * ticks it has been worked.
     */
    private static final Map<UUID, BlockPos> breakingDoor = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> doorProgress = new ConcurrentHashMap<>();

    private VampireCreationEvents() {
    }

    /**
     * Decides whether the rank-ten feed applies. A player target qualifies when its capability is
     * absent, because the flag then stays false; a source targeting itself never qualifies.
     */
    public static boolean shouldOwnRankTenFeed(ServerPlayer source, Entity target,
            ISupernaturalData data) {
        if (data == null || data.vampireLevel() < 10 || !data.isVampire()) {
            return false;
        }
        if (target instanceof Villager villager) {
            return !isVampireVillager(villager);
        }
        if (target instanceof ServerPlayer other && other != source) {
            boolean[] vampire = {false};
            SupernaturalCapability.get(other)
                    .ifPresent(current -> vampire[0] = current.isVampire());
            return !vampire[0];
        }
        return false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRankTenFeed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer source)) {
            return;
        }
        // Only main-hand, sneaking interactions count, so each click is handled once and ordinary
        // clicks pass through.
        if (event.getHand() != InteractionHand.MAIN_HAND || !ReflectiveMinecraftAccess.isSneaking(source)) {
            return;
        }
        ItemStack stack = source.m_21120_(event.getHand());
        // Goblet interactions are left to onGobletSiring, which subscribes to the same event at
        // the same priority.
        if (stack != null && stack.m_41720_() instanceof BloodGobletItem) {
            return;
        }
        Entity target = event.getTarget();
        // Villagers never reach the drain path here, even though shouldOwnRankTenFeed would accept
        // them.
        if (target instanceof Villager) {
            return;
        }
        ISupernaturalData data = SupernaturalCapability.get(source).resolve().orElse(null);
        if (!shouldOwnRankTenFeed(source, target, data)) {
            return;
        }
        // Cancelled as soon as the feed owns the interaction, even when a later check drains
        // nothing.
        event.setCanceled(true);
        int threshold = threshold(target);
        EntityBlood.Snapshot victim = EntityBlood.get(target);
        if (!victim.feedable()) {
            return;
        }
        // Targets at or below the floor are not drained. Exactly at the floor, the ready flag is
        // refreshed and the blood is re-pinned.
        if (victim.current() <= threshold) {
            if (victim.current() == threshold) {
                markSireReady(target, threshold);
            }
            return;
        }
        boolean armored = hasVampireArmor(source);
        int cooldown = armored ? ARMORED_FEED_COOLDOWN : NORMAL_FEED_COOLDOWN;
        if (!feedCooldownReady(source, cooldown)) {
            return;
        }
        // data is non-null here, because shouldOwnRankTenFeed returns false for null data.
        int missingBlood = data.maxBlood() - data.blood();
        if (missingBlood <= 0) {
            return;
        }
        // Three limits apply: the bite size, the feeder's missing blood and the blood above the
        // floor. For example, a player victim at 400 with 500 missing gives min(125, min(500, 67))
        // = 67, which leaves the victim at exactly 333.
        int requested = Math.min(BITE, Math.min(missingBlood, victim.current() - threshold));
        if (requested <= 0) {
            markSireReady(target, threshold);
            return;
        }
        EntityBlood.Snapshot after = EntityBlood.drain(target, requested);
        // The amount moved is measured from the snapshots rather than taken from requested, so a
        // drain that takes less credits only what was really removed.
        int drained = Math.max(0, victim.current() - after.current());
        if (drained <= 0) {
            return;
        }
        rememberFeedTick(source);
        data.setBlood(data.blood() + drained);
        // Once the victim is at or below half its blood maximum, each feed also takes 2 health,
        // but never below 1.
        if (after.current() <= after.max() / 2) {
            ReflectiveMinecraftAccess.setHealth(target,
                    Math.max(1F, ReflectiveMinecraftAccess.health(target) - 2F));
        }
        if (after.current() == threshold) {
            markSireReady(target, threshold);
        }
        // The updated data is persisted and sent to the client, but only after a feed that
        // actually moved blood.
        SupernaturalPersistence.remember(source, data);
        ModNetwork.sync(source);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onGobletSiring(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = player.m_21120_(event.getHand());
        if (stack == null || !(stack.m_41720_() instanceof BloodGobletItem)) {
            return;
        }
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        // This check comes before the target check, so a low-rank holder sees the message whatever
        // they click with the goblet.
        if (data == null || data.vampireLevel() < 10 || !data.isVampire()) {
            player.m_5661_(Component.m_237115_("message.garmetix.siring.rank_required"), true);
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // The goblet must carry a donor UUID, a donor level of at least 10 and a positive blood
        // amount.
        if (tag == null || !tag.m_128403_("DonorUUID")
                || tag.m_128451_("DonorVampireLevel") < 10 || tag.m_128451_("BloodAmount") <= 0) {
            player.m_5661_(Component.m_237115_("message.garmetix.siring.invalid_goblet"), true);
            return;
        }
        if (!(event.getTarget() instanceof Villager villager) || isVampireVillager(villager)) {
            return;
        }
        int threshold = threshold(villager);
        // A threshold of 0 or less means the target is not a villager. Readiness also needs the
        // stored threshold and the live blood to both equal 180.
        if (threshold <= 0 || !isSireReady(villager, threshold)) {
            return;
        }
        if (!villager.m_5803_()) {
            player.m_5661_(Component.m_237115_("message.garmetix.siring.sleeping_required"), true);
            return;
        }
        // The goblet is swapped for an empty glass goblet and the event cancelled only after a
        // conversion that succeeded. A failed conversion leaves both untouched.
        if (!convertVillager(player, villager)) {
            return;
        }
        player.m_21008_(event.getHand(),
                new ItemStack(GarmetixContent.GLASS_GOBLET));
        event.setCanceled(true);
        player.m_5661_(Component.m_237115_("message.garmetix.siring.success"), true);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Returns early when the level's f_46443_ field is set, so the NBT and AI work below runs
        // only in the other case.
        if (living.m_9236_().f_46443_) {
            return;
        }
        if (living instanceof VampireVillager villager) {
            // A vampire villager can never be sire ready, so its flags are wiped every tick before
            // its behavior runs.
            clearSireReady(villager);
            tickVampireVillager(villager);
            return;
        }
        freezeSireReadyBlood(living);
        if (living instanceof Villager villager && NbtCompat.getInt(
                ReflectiveMinecraftAccess.persistentData(villager),
                VAMPIRE_VILLAGER) == 1) {
            convertVillager(null, villager);
        }
    }

    public static boolean isVampireVillager(Entity entity) {
        return entity instanceof VampireVillager;
    }

    /**
     * Returns -1 for any other entity type. Callers treat that as "no floor", and the goblet path
     * rejects it.
     */
    private static int threshold(Entity entity) {
        if (entity instanceof Villager) {
            return VILLAGER_ONE_BAR;
        }
        if (entity instanceof ServerPlayer) {
            return PLAYER_ONE_BAR;
        }
        return -1;
    }

    static void markSireReady(Entity entity, int threshold) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        NbtCompat.putInt(data, SIRE_READY, 1);
        NbtCompat.putInt(data, SIRE_THRESHOLD, threshold);
        // Pins the blood to the threshold as soon as it is flagged, so isSireReady's blood check
        // passes straight away.
        forceBlood(entity, threshold);
    }

    private static boolean isSireReady(Entity entity, int threshold) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        return NbtCompat.getInt(data, SIRE_READY) == 1
                && NbtCompat.getInt(data, SIRE_THRESHOLD) == threshold
                && EntityBlood.get(entity).current() == threshold;
    }

    static void clearSireReady(Entity entity) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        NbtCompat.putInt(data, SIRE_READY, 0);
        NbtCompat.putInt(data, SIRE_THRESHOLD, 0);
    }

    /**
     * Runs every tick for each non-vampire living entity. It keeps a flagged entity's blood at the
     * threshold and clears the flag once the stored blood differs or the m_6084_ check fails.
     */
    private static void freezeSireReadyBlood(LivingEntity entity) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        if (NbtCompat.getInt(data, SIRE_READY) != 1) {
            return;
        }
        int threshold = NbtCompat.getInt(data, SIRE_THRESHOLD);
        if (threshold <= 0) {
            return;
        }
        if (!entity.m_6084_() || NbtCompat.getInt(data, "GarmetixBlood") != threshold) {
            clearSireReady(entity);
            return;
        }
        forceBlood(entity, threshold);
    }

    /**
     * Writes the blood value and stamps the blood-regen key with the current game time.
     */
    static void forceBlood(Entity entity, int blood) {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        NbtCompat.putInt(data, "GarmetixBlood", blood);
        NbtCompat.putLong(data, "GarmetixBloodRegen",
                ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(entity)));
    }

    private static boolean convertVillager(@Nullable ServerPlayer source, Villager villager) {
        if (villager instanceof VampireVillager || !(villager.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        // The old villager is copied through m_20240_. The UUID keys are removed so its identity
        // is not carried onto the new entity, and the sire and vampire markers are removed so the
        // copy starts unflagged.
        CompoundTag data = villager.m_20240_(new CompoundTag());
        data.m_128473_("UUID");
        data.m_128473_("UUIDMost");
        data.m_128473_("UUIDLeast");
        data.m_128473_(SIRE_READY);
        data.m_128473_(SIRE_THRESHOLD);
        data.m_128473_(VAMPIRE_VILLAGER);
        VampireVillager replacement = GarmetixEntities.create(level);
        if (replacement == null) {
            return false;
        }
        replacement.m_20258_(data);
        clearSireReady(replacement);
        if (source != null) {
            replacement.setSire(source);
        }
        // A new vampire starts with 180 blood, or its own blood maximum if that is lower.
        forceBlood(replacement, Math.min(VILLAGER_ONE_BAR, EntityBlood.get(replacement).max()));
        ReflectiveMinecraftAccess.setHealth(replacement,
                ReflectiveMinecraftAccess.maxHealth(replacement));
        if (replacement.m_5803_()) {
            replacement.m_5796_();
        }
        // The original villager gets m_146870_ only after the replacement was accepted by the
        // level, so a failed add leaves the original in place.
        if (!level.m_7967_(replacement)) {
            return false;
        }
        villager.m_146870_();
        return true;
    }

    /**
     * Returns true only when the capability is present and the player was not already a vampire.
     * Such a player is set to level 1 with full blood, the change is persisted and synced, and any
     * sire flag is cleared.
     */
    public static boolean convertPlayer(ServerPlayer player) {
        boolean[] converted = {false};
        SupernaturalCapability.get(player).ifPresent(data -> {
            if (data.isVampire()) {
                return;
            }
            data.setVampireLevel(1);
            data.setBlood(data.maxBlood());
            clearSireReady(player);
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            converted[0] = true;
        });
        return converted[0];
    }

    /**
     * Priority order each tick: first catch up to a sire more than 14 blocks away (squared
     * distance 196), then follow the sire when the level's m_46462_ check fails, then hunt. Every
     * branch that stops hunting also drops the door state.
     */
    private static void tickVampireVillager(VampireVillager villager) {
        if (villager.m_5803_()) {
            villager.m_5796_();
        }
        Level level = villager.m_9236_();
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(villager);
        if (uuid == null) {
            return;
        }
        ServerPlayer sire = findSire(villager);
        if (sire != null
                && ReflectiveMinecraftAccess.distanceToSqr(villager, sire) > 196D) {
            catchUpToSire(villager, sire);
            villager.m_6710_(null);
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
            return;
        }
        // Villager targets are released in this branch, and no hunting or door work happens.
        if (!level.m_46462_()) {
            if (villager.m_5448_() instanceof Villager) {
                villager.m_6710_(null);
            }
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
            followSire(villager, sire);
            return;
        }
        long now = ReflectiveMinecraftAccess.gameTime(level);
        Villager target = currentOrNearestTarget(villager, sire);
        if (target == null) {
            villager.m_6710_(null);
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
            followSire(villager, sire);
            return;
        }
        villager.m_6710_(target);
        villager.m_21573_().m_5624_(target, 1.15D);
        // Within 2 blocks (squared distance 4), it bites at most once every 20 ticks. The
        // Long.MIN_VALUE / 4 default makes the first bite pass without the subtraction
        // overflowing.
        if (ReflectiveMinecraftAccess.distanceToSqr(villager, target) <= 4D) {
            long last = lastAttack.getOrDefault(uuid, Long.MIN_VALUE / 4);
            if (now - last >= ATTACK_COOLDOWN) {
                feedVictim(villager, target);
                lastAttack.put(uuid, now);
            }
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
            return;
        }
        // Door work is reached only while a target exists but is out of biting range.
        tryBreakNearbyDoor(villager, uuid);
    }

    @Nullable
    private static ServerPlayer findSire(VampireVillager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        // A saved sire is matched only by UUID among players in this level. If that player is
        // absent, the method returns null rather than adopting someone else.
        UUID savedSire = villager.sireUuid();
        ServerPlayer match = null;
        // A squared distance of 1024 limits adoption to rank-10 vampires closer than 32 blocks.
        // The nearest one becomes the permanent sire.
        double best = 1024D;
        for (ServerPlayer player : level.m_6907_()) {
            if (savedSire != null && savedSire.equals(player.m_20148_())) {
                return player;
            }
            if (savedSire != null) {
                continue;
            }
            ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
            if (data == null || !data.isVampire() || data.vampireLevel() < 10) {
                continue;
            }
            double distance = ReflectiveMinecraftAccess.distanceToSqr(villager, player);
            if (distance < best) {
                best = distance;
                match = player;
            }
        }
        if (match != null) {
            villager.setSire(match);
        }
        return match;
    }

    private static void followSire(VampireVillager villager, @Nullable ServerPlayer sire) {
        if (sire == null || sire.m_9236_() != villager.m_9236_()) {
            return;
        }
        double distance = ReflectiveMinecraftAccess.distanceToSqr(villager, sire);
        // It starts moving toward the sire beyond 5 blocks (squared 25), and tries to place itself
        // next to the sire beyond 14 blocks (squared 196).
        if (distance > 25D) {
            villager.m_21573_().m_5624_(sire, 1.18D);
        }
        if (distance > 196D) {
            catchUpToSire(villager, sire);
        }
    }

    private static boolean catchUpToSire(VampireVillager villager, ServerPlayer sire) {
        Level level = villager.m_9236_();
        // Attempts 0 to 7 try eight points on a 2-block ring around the sire in 45-degree steps.
        // Attempts 8 to 11 wrap back to angles 0 to 135 degrees on a 1-block ring. A spot is
        // skipped when the level's m_45756_ check on a 0.6 by 1.95 box there returns false.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = attempt * Math.PI / 4D;
            double distance = attempt < 8 ? 2.0D : 1.0D;
            double x = sire.m_20185_() + Math.cos(angle) * distance;
            double y = sire.m_20186_();
            double z = sire.m_20189_() + Math.sin(angle) * distance;
            if (!level.m_45756_(villager, new net.minecraft.world.phys.AABB(
                    x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.95D, z + 0.3D))) {
                continue;
            }
            villager.m_6034_(x, y, z);
            return true;
        }
        return false;
    }

    private static void feedVictim(VampireVillager vampire, Villager victim) {
        if (victim instanceof VampireVillager) {
            return;
        }
        EntityBlood.Snapshot before = EntityBlood.get(victim);
        if (!before.feedable() || before.current() <= 0) {
            return;
        }
        EntityBlood.Snapshot sourceBefore = EntityBlood.get(vampire);
        // A bite takes up to 125 from the victim, with no floor, unlike the player feed.
        EntityBlood.Snapshot after = EntityBlood.drain(victim, Math.min(BITE, before.current()));
        int accepted = Math.max(0, before.current() - after.current());
        if (accepted <= 0) {
            return;
        }
        // The vampire's new blood is capped at its maximum, and a non-positive maximum is treated
        // as 1. For example, at 150 blood with a maximum of 180, a 125-blood bite gives min(180,
        // 275) = 180.
        int sourceCurrent = Math.max(0, sourceBefore.current()) + accepted;
        forceBlood(vampire, Math.min(Math.max(1, sourceBefore.max()), sourceCurrent));
        EntityBlood.get(vampire);
        playFeedingSound(victim);
        // A victim drained to zero blood has its health set to 0.
        if (after.current() <= 0) {
            ReflectiveMinecraftAccess.setHealth(victim, 0F);
        }
    }

    /**
     * Each sound is looked up in the Forge registry and played only if found. The reflective
     * invoke is tried by method name, first m_5496_ and then playSound, with fixed volume and
     * pitch.
     */
    private static void playFeedingSound(Entity entity) {
        SoundEvent bite = ForgeRegistries.SOUND_EVENTS.getValue(
                new net.minecraft.resources.ResourceLocation("minecraft",
                        "entity.fox.bite"));
        SoundEvent drink = ForgeRegistries.SOUND_EVENTS.getValue(
                new net.minecraft.resources.ResourceLocation("minecraft",
                        "entity.witch.drink"));
        if (bite != null) {
            ReflectiveMinecraftAccess.invoke(entity,
                    new String[] {"m_5496_", "playSound"},
                    new Class<?>[] {SoundEvent.class, float.class, float.class},
                    bite, 0.65F, 0.72F);
        }
        if (drink != null) {
            ReflectiveMinecraftAccess.invoke(entity,
                    new String[] {"m_5496_", "playSound"},
                    new Class<?>[] {SoundEvent.class, float.class, float.class},
                    drink, 0.45F, 0.62F);
        }
    }

    @Nullable
    private static Villager currentOrNearestTarget(VampireVillager villager,
            @Nullable ServerPlayer sire) {
        // The current target is kept when it passes the m_6084_ check, is not a vampire, is within
        // 32 blocks and, when there is a sire, is within 20 blocks of it (squared 400). Otherwise
        // the nearest qualifying villager is chosen.
        if (villager.m_5448_() instanceof Villager current && current.m_6084_()
                && !(current instanceof VampireVillager)
                && ReflectiveMinecraftAccess.distanceToSqr(villager, current) <= HUNT_RADIUS * HUNT_RADIUS
                && (sire == null || ReflectiveMinecraftAccess.distanceToSqr(sire, current)
                        <= 400D)) {
            return current;
        }
        // Candidates come from the entity's box grown by 32 in each direction and are not
        // distance-checked again. Only the 20-block sire leash applies to them.
        return villager.m_9236_().m_45976_(Villager.class,
                        villager.m_20191_().m_82400_(HUNT_RADIUS)).stream()
                .filter(candidate -> candidate != villager && candidate.m_6084_()
                        && !(candidate instanceof VampireVillager))
                .filter(candidate -> sire == null
                        || ReflectiveMinecraftAccess.distanceToSqr(sire, candidate)
                                <= 400D)
                .min(Comparator.comparingDouble(candidate ->
                        ReflectiveMinecraftAccess.distanceToSqr(villager, candidate)))
                .orElse(null);
    }

    private static void tryBreakNearbyDoor(Villager villager, UUID uuid) {
        BlockPos origin = (BlockPos) ReflectiveMinecraftAccess.blockPos(villager);
        if (origin == null) {
            return;
        }
        BlockPos doorPos = null;
        double best = Double.MAX_VALUE;
        // The scan covers a 5 by 4 by 5 region (100 positions) around the villager and picks the
        // door with the smallest squared offset. On a tie, the first one found in loop order wins.
        for (int y = -1; y <= 2; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    BlockState state = villager.m_9236_().m_8055_(pos);
                    if (!(state.m_60734_() instanceof DoorBlock)) {
                        continue;
                    }
                    double distance = x * x + y * y + z * z;
                    if (distance < best) {
                        best = distance;
                        doorPos = pos;
                    }
                }
            }
        }
        if (doorPos == null) {
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
            return;
        }
        BlockPos previous = breakingDoor.put(uuid, doorPos);
        // Progress counts consecutive calls on the same door and restarts at 1 whenever the
        // nearest door changes. At 60, m_7471_ is called on that position and the state is
        // dropped.
        int progress = doorPos.equals(previous) ? doorProgress.getOrDefault(uuid, 0) + 1 : 1;
        doorProgress.put(uuid, progress);
        if (progress >= DOOR_BREAK_TICKS) {
            villager.m_9236_().m_7471_(doorPos, false);
            breakingDoor.remove(uuid);
            doorProgress.remove(uuid);
        }
    }

    /**
     * Any one of the four armor slots holding a VampireArmorItem counts.
     */
    static boolean hasVampireArmor(ServerPlayer player) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.m_6844_(slot);
            if (stack != null && stack.m_41720_() instanceof VampireArmorItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * A player without a UUID is never throttled. Otherwise the same Long.MIN_VALUE / 4 default
     * lets the first feed through without overflow.
     */
    static boolean feedCooldownReady(ServerPlayer player, int cooldown) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid == null) {
            return true;
        }
        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player));
        long last = feedTicks().getOrDefault(uuid, Long.MIN_VALUE / 4);
        return now - last >= cooldown;
    }

    static void rememberFeedTick(ServerPlayer player) {
        UUID uuid = ReflectiveMinecraftAccess.entityUuid(player);
        if (uuid != null) {
            feedTicks().put(uuid,
                    ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(player)));
        }
    }

    // Shares the feed cooldown map of VampireCoreEvents when it can be reached, else uses a local one.
    @SuppressWarnings("unchecked")
    private static Map<UUID, Long> feedTicks() {
        Map<UUID, Long> cached = sharedFeedTicks;
        if (cached != null) {
            return cached;
        }
        try {
            // The static field is read reflectively, and only a Map value is accepted. Its key and
            // value types are cast without checking.
            Field field = VampireCoreEvents.class.getDeclaredField("LAST_FEED_TICK");
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map<?, ?> raw) {
                cached = (Map<UUID, Long>) raw;
                sharedFeedTicks = cached;
                return cached;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        // A failed lookup is cached as well, so later calls use the local map without retrying the
        // reflection.
        sharedFeedTicks = fallbackFeedTicks;
        return fallbackFeedTicks;
    }
}
