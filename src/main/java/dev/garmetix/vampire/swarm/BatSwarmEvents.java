/*
 * Runs each player's bat swarm on the server. toggle spawns up to BAT_COUNT tagged bats and
 * records them in ACTIVE. The END-phase player tick charges blood, drops lost bats, and steers the
 * rest around the owner or a defended target, where they strike. defend picks that target when the
 * owner is hurt. ACTIVE and LAST_TOGGLE are static maps keyed by player UUID that every handler
 * shares, and all teardown goes through stop. Login, logout, dimension change, death and server
 * stop each end the swarm, and oldSummon discards tagged bats loaded from disk, so a swarm never
 * outlives a session.
 */
package dev.garmetix.vampire.swarm;

import dev.garmetix.capability.ISupernaturalData;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.vampire.SwarmProgression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server authority for the transient, non-persisted bat companion swarm. */
@Mod.EventBusSubscriber(modid = "garmetix")
public final class BatSwarmEvents {
    /**
     * Added to each summoned bat; death uses it to route companion deaths, and oldSummon removes
     * loaded bats that carry it.
     */
    public static final String SUMMON_TAG = "garmetix.bat_swarm";

    /**
     * At most one swarm per player UUID; having a key here is what toggle and the handlers treat
     * as an active swarm.
     */
    private static final Map<UUID, Swarm> ACTIVE = new HashMap<>();
    /**
     * Time of each player's last accepted toggle, used for the TOGGLE_INTERVAL throttle; login,
     * logout, dimension change and death clear it.
     */
    private static final Map<UUID, Long> LAST_TOGGLE = new HashMap<>();

    private BatSwarmEvents() {
    }

    /**
     * lastAttack holds each bat's last strike time by bat UUID, target and targetUntil hold the
     * defended enemy and its expiry time, and sentCount and sentDefense remember what the client
     * was last told.
     */
    private static final class Swarm {
        final ServerPlayer owner;
        final List<Bat> bats = new ArrayList<>();
        final Map<UUID, Long> lastAttack = new HashMap<>();
        LivingEntity target;
        long targetUntil;
        int age;
        /**
         * -1 can never equal a bat count, so the first unforced sync always sends.
         */
        int sentCount = -1;
        boolean sentDefense;

        Swarm(ServerPlayer owner) {
            this.owner = owner;
        }
    }

    /**
     * Returns 1 when a swarm was stopped or started, and 0 when the call was throttled, refused or
     * no bat could be placed. With TOGGLE_INTERVAL 10, after an accepted toggle at 100, a call at
     * 105 is ignored and one at 110 goes through.
     */
    public static int toggle(ServerPlayer player) {
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Long last = LAST_TOGGLE.get(id);
        // If now is earlier than the recorded time, the throttle is skipped instead of blocking
        // until the time catches up.
        if (last != null && now >= last && now - last < SwarmRules.TOGGLE_INTERVAL) {
            return 0;
        }
        // Recorded before the outcome is known, so refused or failed summons also start the
        // throttle window.
        LAST_TOGGLE.put(id, now);

        if (ACTIVE.containsKey(id)) {
            stop(player, true);
            return 1;
        }
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        if (data == null || !SwarmRules.canMaintain(
                data.vampireLevel(), data.blood(), player.m_7500_(), player.m_6084_(), player.m_5833_())) {
            player.m_5661_(Component.m_237115_("message.garmetix.swarm.unavailable"), true);
            // A zero state is sent so the client clears any display it still shows.
            SwarmNetwork.sync(player, 0, false);
            return 0;
        }

        Swarm swarm = new Swarm(player);
        // The swarm goes into ACTIVE before spawning, so the empty-swarm branch below can undo it
        // through stop.
        ACTIVE.put(id, swarm);
        for (int i = 0; i < SwarmRules.BAT_COUNT; i++) {
            Bat bat = EntityType.f_20549_.m_20615_(player.m_9236_());
            if (bat == null) {
                continue;
            }
            bat.m_21557_(true);
            bat.m_27456_(false);
            bat.m_20242_(true);
            bat.m_21530_();
            bat.m_20049_(SUMMON_TAG);
            // A bat for which placeNear finds no accepted box at the orbit slot or a fallback spot
            // is discarded instead of added.
            if (!placeNear(bat, player, SwarmRules.orbit(now, i))) {
                bat.m_146870_();
                continue;
            }
            if (player.m_284548_().m_7967_(bat)) {
                swarm.bats.add(bat);
                // Seeding the last strike at now + i*5 staggers attacks. With ATTACK_INTERVAL 20,
                // bat 0 can first strike at now+20, bat 1 at now+25 and bat 3 at now+35.
                swarm.lastAttack.put(bat.m_20148_(), now + i * 5L);
            } else {
                bat.m_146870_();
            }
        }
        // If nothing was added, the swarm is torn down and the no-space message is shown instead
        // of the success sync.
        if (swarm.bats.isEmpty()) {
            stop(player, true);
            player.m_5661_(Component.m_237115_("message.garmetix.swarm.no_space"), true);
            return 0;
        }
        sync(swarm, true);
        return 1;
    }

    /**
     * The order is fixed: the upkeep check, then culling, then the blood charge, then target
     * expiry, then per-bat movement and attacks, and finally a sync that sends only on change.
     * Each step can end the swarm before later steps touch it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        Swarm swarm = ACTIVE.get(player.m_20148_());
        if (swarm == null) {
            return;
        }
        ISupernaturalData data = SupernaturalCapability.get(player).resolve().orElse(null);
        // An owner that is not this exact player object under the same UUID also ends the swarm.
        if (swarm.owner != player || data == null || !SwarmRules.canMaintain(
                data.vampireLevel(), data.blood(), player.m_7500_(), player.m_6084_(), player.m_5833_())) {
            stop(player, true);
            return;
        }

        // Dead, removed or other-level bats are discarded and their attack timestamps dropped. The
        // list closes up, so the surviving bats take over the lower orbit slots.
        swarm.bats.removeIf(bat -> {
            if (!bat.m_6084_() || bat.m_213877_() || bat.m_9236_() != player.m_9236_()) {
                bat.m_146870_();
                swarm.lastAttack.remove(bat.m_20148_());
                return true;
            }
            return false;
        });
        if (swarm.bats.isEmpty()) {
            stop(player, true);
            return;
        }

        // age counts upkept ticks from 1. With BLOOD_INTERVAL 100, blood drops by one at ages 100,
        // 200 and so on, and never in creative.
        swarm.age++;
        int cost = SwarmRules.bloodCost(swarm.age, player.m_7500_());
        if (cost > 0) {
            // Blood is clamped at zero, stored, and synced to the client on every charge.
            data.setBlood(Math.max(0, data.blood() - cost));
            SupernaturalPersistence.remember(player, data);
            ModNetwork.sync(player);
            // Reaching zero ends the swarm now rather than on the next tick's canMaintain check.
            if (data.blood() <= 0) {
                stop(player, true);
                return;
            }
        }

        long now = player.m_9236_().m_46467_();
        // A target is dropped once its defense window passes or validTarget rejects it.
        if (swarm.target != null && (now > swarm.targetUntil || !validTarget(player, swarm.target))) {
            swarm.target = null;
        }
        for (int i = 0; i < swarm.bats.size(); i++) {
            Bat bat = swarm.bats.get(i);
            bat.m_27456_(false);
            double[] orbit = SwarmRules.orbit(now, i);
            // A bat more than 14 blocks away (squared distance 196) is put back at a slot and
            // skips movement and attacks this tick.
            if (bat.m_20280_(player) > 14.0 * 14.0) {
                placeNear(bat, player, orbit);
                continue;
            }

            // The bat chases only while player.m_142582_ holds for the target; otherwise it orbits
            // the owner even though the target stays set.
            boolean hasTarget = swarm.target != null && player.m_142582_(swarm.target);
            // Near a target the orbit shrinks to 22%, so the 1.7 radius becomes about 0.37. The
            // aim height is 55% of the target's m_20206_, capped at 1.0 above its base.
            double tx = hasTarget ? swarm.target.m_20185_() + orbit[0] * 0.22 : player.m_20185_() + orbit[0];
            double ty = hasTarget
                    ? swarm.target.m_20186_() + Math.min(1.0, swarm.target.m_20206_() * 0.55)
                    : player.m_20186_() + orbit[1];
            double tz = hasTarget ? swarm.target.m_20189_() + orbit[2] * 0.22 : player.m_20189_() + orbit[2];

            if (hasTarget) {
                // The now default means a bat with no entry must wait a full interval before its
                // first strike.
                long last = swarm.lastAttack.getOrDefault(bat.m_20148_(), now);
                // 2.25 is 1.5 squared, so the bat must be within 1.5 blocks.
                if (bat.m_20280_(swarm.target) < 2.25
                        && bat.m_142582_(swarm.target)
                        && now - last >= SwarmRules.ATTACK_INTERVAL) {
                    float damage = SwarmRules.attackDamage(swarm.target.m_21233_());
                    boolean hit = swarm.target.m_6469_(bat.m_269291_().m_269333_(bat), damage);
                    if (hit) {
                        SwarmProgression.markSwarmHit(player, swarm.target);
                    }
                    // The timestamp advances even when m_6469_ reports no hit, so a failed strike
                    // still waits ATTACK_INTERVAL.
                    swarm.lastAttack.put(bat.m_20148_(), now);
                }
            }
            followStep(bat, player, orbit, tx, ty, tz, hasTarget);
        }
        sync(swarm, false);
    }

    /**
     * Moves the bat by setting its position, not by velocity. It takes one capped step toward (tx,
     * ty, tz), tries fallbacks if that box is refused, and zeroes velocity afterwards.
     */
    private static void followStep(Bat bat, ServerPlayer player, double[] orbit,
                                   double tx, double ty, double tz, boolean targeted) {
        double dx = tx - bat.m_20185_();
        double dy = ty - bat.m_20186_();
        double dz = tz - bat.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Within 0.06 of the point the bat simply holds still.
        if (distance < 0.06) {
            bat.m_20334_(0.0, 0.0, 0.0);
            return;
        }

        // The step is 0.38 when orbiting and 0.56 when targeting, at least 0.62 past 3.5 blocks,
        // and 0.82 past 6. For example, at distance 2.0 while orbiting, scale is 0.19 and the step
        // is 0.38 long; at distance 0.2 scale is 1 and the bat lands exactly on the point.
        double speed = targeted ? 0.56 : 0.38;
        if (distance > 3.5) {
            speed = Math.max(speed, 0.62);
        }
        if (distance > 6.0) {
            speed = 0.82;
        }
        double scale = Math.min(speed, distance) / distance;
        double stepX = dx * scale;
        // Only the vertical part is clamped to ±0.48, so a steep climb can be shorter than the
        // horizontal step.
        double stepY = Math.max(-0.48, Math.min(0.48, dy * scale));
        double stepZ = dz * scale;
        double x = bat.m_20185_();
        double y = bat.m_20186_();
        double z = bat.m_20189_();

        // The first accepted box wins, in this order: the full step, the same step lifted by at
        // least 0.28, a step keeping z, and a step keeping x.
        boolean moved = tryPosition(bat, x + stepX, y + stepY, z + stepZ)
                || tryPosition(bat, x + stepX, y + Math.max(0.28, stepY + 0.34), z + stepZ)
                || tryPosition(bat, x + stepX, y + stepY, z)
                || tryPosition(bat, x, y + stepY, z + stepZ);
        // A bat stuck more than 5 blocks from the owner is put back near them; a closer one just
        // waits.
        if (!moved && bat.m_20280_(player) > 5.0 * 5.0) {
            placeNear(bat, player, orbit);
        }

        // Velocity is zeroed so that only the position set above moves the bat.
        bat.m_20334_(0.0, 0.0, 0.0);
        // 0.0025 is 0.05 squared, so the facing changes only when the horizontal offset is at
        // least 0.05. The -90 shifts the atan2 angle, which is measured from +x.
        if (dx * dx + dz * dz > 0.0025) {
            bat.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        }
    }

    /**
     * The box is 0.5 wide and 0.9 tall from y upward; the bat moves only if m_45756_ accepts it.
     */
    private static boolean tryPosition(Bat bat, double x, double y, double z) {
        AABB box = new AABB(
                x - 0.25, y, z - 0.25,
                x + 0.25, y + 0.9, z + 0.25);
        if (!bat.m_9236_().m_45756_(bat, box)) {
            return false;
        }
        bat.m_6034_(x, y, z);
        return true;
    }

    /**
     * Tries 12 spots and takes the first box m_45756_ accepts. Spot 0 is the orbit slot, spots 1
     * to 7 lie at radius 1.2 in 45° steps, and spots 8 to 11 lie at radius 0.6. Heights cycle 0.8,
     * 1.2 and 1.6 above the owner; for example spot 9 is at 405°, which is 45°, radius 0.6, height
     * 0.8.
     */
    private static boolean placeNear(Bat bat, ServerPlayer player, double[] orbit) {
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI / 4.0;
            double radius = i < 8 ? 1.2 : 0.6;
            double x = player.m_20185_() + (i == 0 ? orbit[0] : Math.cos(angle) * radius);
            double y = player.m_20186_() + (i == 0 ? orbit[1] : 0.8 + (i % 3) * 0.4);
            double z = player.m_20189_() + (i == 0 ? orbit[2] : Math.sin(angle) * radius);
            AABB batBox = new AABB(
                    x - 0.25, y, z - 0.25,
                    x + 0.25, y + 0.9, z + 0.25);
            if (player.m_9236_().m_45756_(bat, batBox)) {
                bat.m_6034_(x, y, z);
                bat.m_20334_(0.0, 0.0, 0.0);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs at lowest priority and ignores zero or negative damage. Each valid attacker replaces
     * any earlier target and gets a fresh DEFENSE_TICKS window, and a changed state is synced.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void defend(LivingHurtEvent event) {
        if (event.getAmount() <= 0.0F || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Swarm swarm = ACTIVE.get(player.m_20148_());
        if (swarm == null) {
            return;
        }
        if ((event.getSource().m_7639_() instanceof LivingEntity attacker)
                && validTarget(player, attacker)) {
            swarm.target = attacker;
            swarm.targetUntil = player.m_9236_().m_46467_() + SwarmRules.DEFENSE_TICKS;
            sync(swarm, false);
        }
    }

    /**
     * Rejects the owner, dead, removed or other-level entities, anything beyond 24 blocks (576
     * squared), any entity for which player.m_7307_ is true, the swarm's own bats, and the owner's
     * pets matched by UUID. Other players pass only when none of the four player checks reject
     * them.
     */
    private static boolean validTarget(ServerPlayer player, LivingEntity candidate) {
        if (candidate == player
                || !candidate.m_6084_()
                || candidate.m_213877_()
                || candidate.m_9236_() != player.m_9236_()
                || player.m_20280_(candidate) > SwarmRules.DEFENSE_RANGE_SQUARED
                || player.m_7307_(candidate)) {
            return false;
        }
        Swarm swarm = ACTIVE.get(player.m_20148_());
        if (swarm != null && swarm.bats.contains(candidate)) {
            return false;
        }
        if (candidate instanceof TamableAnimal pet && player.m_20148_().equals(pet.m_21805_())) {
            return false;
        }
        if (candidate instanceof Player other && (other.m_7500_()
                || other.m_5833_()
                || !player.m_7099_(other)
                || !player.m_284548_().m_7654_().m_129799_())) {
            return false;
        }
        return true;
    }

    /**
     * Sends only when forced or when the count or defending flag differs from what was last sent,
     * which keeps per-tick calls from flooding packets.
     */
    private static void sync(Swarm swarm, boolean force) {
        int count = swarm.bats.size();
        boolean defending = swarm.target != null;
        if (force || swarm.sentCount != count || swarm.sentDefense != defending) {
            SwarmNetwork.sync(swarm.owner, count, defending);
            swarm.sentCount = count;
            swarm.sentDefense = defending;
        }
    }

    /**
     * With no swarm this still sends the zero state when notify is set. Bats are discarded before
     * the lists are cleared.
     */
    public static void stop(ServerPlayer player, boolean notify) {
        Swarm swarm = ACTIVE.remove(player.m_20148_());
        if (swarm != null) {
            for (Bat bat : swarm.bats) {
                bat.m_146870_();
            }
            swarm.bats.clear();
            swarm.lastAttack.clear();
        }
        if (notify) {
            SwarmNetwork.sync(player, 0, false);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // notify is false because the player is leaving.
            stop(player, false);
            LAST_TOGGLE.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A forced zero state clears whatever the client may still display.
            stop(player, true);
            LAST_TOGGLE.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player, true);
            LAST_TOGGLE.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player, true);
            LAST_TOGGLE.remove(player.m_20148_());
        } else if (event.getEntity() instanceof Bat bat && bat.m_19880_().contains(SUMMON_TAG)) {
            companionDied(bat);
        }
    }

    /**
     * Iterates over a copy because stop removes from ACTIVE. It returns after the first swarm that
     * held the bat.
     */
    private static void companionDied(Bat dying) {
        for (Swarm swarm : new ArrayList<>(ACTIVE.values())) {
            if (!swarm.bats.remove(dying)) {
                continue;
            }
            swarm.lastAttack.remove(dying.m_20148_());
            if (swarm.bats.isEmpty()) {
                stop(swarm.owner, true);
            } else {
                sync(swarm, true);
            }
            return;
        }
    }

    @SubscribeEvent
    public static void oldSummon(EntityJoinLevelEvent event) {
        // Only bats loaded from disk that carry either tag are cancelled and discarded; freshly
        // spawned bats have loadedFromDisk false and pass.
        if (!event.getLevel().f_46443_
                && event.loadedFromDisk()
                && (event.getEntity().m_19880_().contains(SUMMON_TAG)
                || event.getEntity().m_19880_().contains(VampireBatAppearance.AVATAR_TAG))) {
            event.setCanceled(true);
            event.getEntity().m_146870_();
        }
    }

    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        // Iterates over a copy because stop removes entries. The clears drop any state left
        // afterwards.
        for (Swarm swarm : new ArrayList<>(ACTIVE.values())) {
            stop(swarm.owner, false);
        }
        ACTIVE.clear();
        LAST_TOGGLE.clear();
    }
}
