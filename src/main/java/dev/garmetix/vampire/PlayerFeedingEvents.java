/*
 * Lets a sneaking vampire drink from a villager by interacting with it using the main hand, moving
 * blood from the villager's EntityBlood pool into the player's blood. A feed runs range, sight,
 * cooldown and blood checks, then drains the villager and hurts or kills it. It may promote rank 1
 * to 2 or rank 2 to 3, then saves and syncs the data. An awake villager that survives is sent
 * running straight away from the player. FLEEING keeps its target and end tick by UUID so that
 * onLivingTick can repeat the move order until it expires or the villager dies or sleeps.
 */
package dev.garmetix.vampire;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.item.BloodGobletItem;
import dev.garmetix.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class PlayerFeedingEvents {
    /**
     * Largest bite passed to VillagerFeedingRules.bite.
     */
    private static final int BITE = 125;
    private static final int FLEE_TICKS = 120;
    private static final double FLEE_DISTANCE = 14.0;
    private static final double FLEE_SPEED = 1.45D;
    /**
     * until is a game time in ticks; x, y and z give the fixed flee target.
     */
    private record FleeState(double x, double y, double z, long until) {}
    private static final Map<UUID, FleeState> FLEEING = new ConcurrentHashMap<>();
    private PlayerFeedingEvents() {}

    /**
     * Runs at highest priority and cancels the interaction when it handles it, so the villager's
     * normal interaction does not also happen.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getHand() != InteractionHand.MAIN_HAND || !ReflectiveMinecraftAccess.isSneaking(player)) return;
        Entity target = event.getTarget();
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null || !data.isVampire()) return;
        // Vampire villagers are never fed on, but the interaction is still cancelled.
        if (target instanceof VampireVillager) { event.setCanceled(true); return; }
        if (!(target instanceof Villager villager)) return;
        // Holding a BloodGobletItem leaves the event uncancelled so the item handles it.
        if (player.m_21120_(event.getHand()).m_41720_() instanceof BloodGobletItem) return;
        event.setCanceled(true);
        feedVillager(player, villager, data);
    }

    private static boolean feedVillager(ServerPlayer player, Villager villager, ISupernaturalData data) {
        // Each failed check returns false with no effect; the method returns true only after blood
        // has moved and the data has been saved.
        if (data.maxBlood() <= 0 || !villager.m_6084_()) return false;
        // 36 is the squared reach, so the villager must be within 6 blocks.
        if (ReflectiveMinecraftAccess.distanceToSqr(player, villager) > 36.0D) return false;
        boolean sleeping = villager.m_5803_();
        // A sleeping villager can be fed without line of sight.
        if (!sleeping && !ReflectiveMinecraftAccess.hasLineOfSight(player, villager)) return false;
        boolean armored = VampireCreationEvents.hasVampireArmor(player);
        // Vampire armor lowers the cooldown argument from 10 to 9.
        if (!VampireCreationEvents.feedCooldownReady(player, armored ? 9 : 10)) return false;

        EntityBlood.Snapshot before = EntityBlood.get(villager);
        if (!before.feedable() || before.current() <= 0) return false;
        int missing = data.maxBlood() - data.blood();
        if (missing <= 0) return false;
        int rank = data.vampireLevel();
        int toDrain = VillagerFeedingRules.bite(before.current(), missing, BITE);
        if (toDrain <= 0) return false;

        // Any earlier sire mark is cleared before draining; it is set again below only if this
        // bite leaves exactly one bar at rank 10 or higher.
        VampireCreationEvents.clearSireReady(villager);
        EntityBlood.Snapshot after = EntityBlood.drain(villager, toDrain);
        // Uses the before/after difference rather than toDrain, so the player gains only what the
        // villager actually lost.
        int actuallyDrained = Math.max(0, before.current() - after.current());
        if (actuallyDrained <= 0) return false;
        // The cooldown is recorded only for a feed that drained something.
        VampireCreationEvents.rememberFeedTick(player);
        data.setBlood(data.blood() + actuallyDrained);
        playFeedingSound(villager);

        if (after.current() <= 0) {
            ReflectiveMinecraftAccess.setHealth(villager, 0.0F);
        } else if (after.belowHalf()) {
            // A villager left below half blood loses 2 health but keeps at least 1.
            ReflectiveMinecraftAccess.setHealth(villager, Math.max(1.0F, ReflectiveMinecraftAccess.health(villager) - 2.0F));
        }

        int remainingBlood = after.current();
        if (remainingBlood == VampireCreationEvents.VILLAGER_ONE_BAR && rank >= 10) VampireCreationEvents.markSireReady(villager, VampireCreationEvents.VILLAGER_ONE_BAR);
        // Sleeping villagers are not made to flee.
        if (villager.m_6084_() && !sleeping) startFleeing(villager, player);

        // Draining a villager down to 180 promotes rank 1 to 2; draining one fully promotes rank 2 to 3.
        if (rank == 1 && remainingBlood == VampireCreationEvents.VILLAGER_ONE_BAR) {
            data.setVampireLevel(2);
            // Math.max keeps a quest step that is already later from being lowered.
            data.setVampireQuestStep(Math.max(data.vampireQuestStep(), 1));
            player.m_5661_(Component.m_237115_("message.garmetix.rank2.unlocked"), false);
        } else if (rank == 2 && remainingBlood == 0) {
            data.setVampireLevel(3);
            data.setVampireQuestStep(Math.max(data.vampireQuestStep(), 2));
            player.m_5661_(Component.m_237115_("message.garmetix.rank3.unlocked"), false);
        }
        SupernaturalPersistence.remember(player, data); ModNetwork.sync(player); return true;
    }

    private static void startFleeing(Villager villager, ServerPlayer player) {
        UUID id = ReflectiveMinecraftAccess.entityUuid(villager);
        if (id == null) return;
        double dx = villager.m_20185_() - player.m_20185_(); double dz = villager.m_20189_() - player.m_20189_();
        double len = Math.sqrt(dx*dx + dz*dz);
        // If the player stands almost on the villager there is no direction, so one is taken from
        // the UUID hash. Its low 10 bits times pi/512 give an angle from 0 up to just under 2 pi;
        // for example, 256 gives pi/2, straight along +z.
        if (len < 0.01D) { double angle = (id.hashCode() & 1023) * (Math.PI / 512.0D); dx = Math.cos(angle); dz = Math.sin(angle); len = 1.0D; }
        dx /= len; dz /= len;
        // The target lies 14 blocks away horizontally, at the villager's current height.
        double tx = villager.m_20185_() + dx * FLEE_DISTANCE;
        double ty = villager.m_20186_();
        double tz = villager.m_20189_() + dz * FLEE_DISTANCE;
        long until = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(villager)) + FLEE_TICKS;
        // A new bite replaces any running flee with a fresh 120 ticks and a new target.
        FLEEING.put(id, new FleeState(tx, ty, tz, until));
        villager.m_21573_().m_26519_(tx, ty, tz, FLEE_SPEED);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || villager instanceof VampireVillager) return;
        if (villager.m_9236_().f_46443_) return;
        UUID id = ReflectiveMinecraftAccess.entityUuid(villager);
        if (id == null) return;
        FleeState state = FLEEING.get(id);
        if (state == null) return;
        if (!villager.m_6084_() || villager.m_5803_()) { FLEEING.remove(id); return; }
        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(villager));
        if (now >= state.until()) { FLEEING.remove(id); return; }
        // Until expiry, the move order to the same target is reissued on each tick whose game time
        // is a multiple of 10.
        if (now % 10L == 0L) villager.m_21573_().m_26519_(state.x(), state.y(), state.z(), FLEE_SPEED);
    }

    /** Plays the bite and drink sounds at the fed entity. */
    private static void playFeedingSound(Entity entity) {
        SoundEvent bite = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.fox.bite"));
        SoundEvent drink = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "entity.witch.drink"));
        // Each sound is played through ReflectiveMinecraftAccess.invoke under either method name;
        // a sound missing from the registry is skipped.
        if (bite != null) ReflectiveMinecraftAccess.invoke(entity, new String[]{"m_5496_", "playSound"}, new Class[]{SoundEvent.class, float.class, float.class}, bite, 0.65F, 0.72F);
        if (drink != null) ReflectiveMinecraftAccess.invoke(entity, new String[]{"m_5496_", "playSound"}, new Class[]{SoundEvent.class, float.class, float.class}, drink, 0.45F, 0.62F);
    }
}
