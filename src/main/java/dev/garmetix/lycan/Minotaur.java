/*
 * Runs a boss monster that uses one telegraphed attack at a time. Each server tick it picks that
 * attack from cooldown counters and the squared distance to its target, then plays it out over a
 * fixed number of ticks. Three synced data values hold the current action id, its elapsed tick and
 * its length, so the progress getters read the same values on either side. action starts an
 * animation, advanceAction counts it up each tick and clearAction returns it to IDLE. Successful
 * melee hits add a short AXE_CLEAVE pose and splash damage, and hits from the challenger player
 * are timestamped and saved with the entity.
 */
package dev.garmetix.lycan;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class Minotaur extends Monster {
    static final float CHARGE_DAMAGE = 24F;
    static final float SLAM_DAMAGE = 18F;
    static final float CLEAVE_DAMAGE = 8F;
    static final float OVERHEAD_DAMAGE = 22F;
    static final float SWEEP_DAMAGE = 13F;
    static final double FRENZY_SPEED = 0.75D;
    /**
     * Ids stored in the synced ACTION value; IDLE is 0, which is also the value registered for a
     * new entity.
     */
    public static final int IDLE = 0, CHARGE_WINDUP = 1, CHARGING = 2, SLAM_WINDUP = 3, FRENZY = 4, AXE_CLEAVE = 5, OVERHEAD = 6, SWEEP_COMBO = 7;
    private final ServerBossEvent bar = new ServerBossEvent(Component.m_130674_("Minotaur — Trial of the Moon"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * All three use the integer serializer; ACTION_TOTAL starts at 1 so a fresh entity never
     * divides by zero in actionProgress.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(Minotaur.class, EntityDataSerializers.f_135028_), ACTION_TICK = SynchedEntityData.m_135353_(Minotaur.class, EntityDataSerializers.f_135028_), ACTION_TOTAL = SynchedEntityData.m_135353_(Minotaur.class, EntityDataSerializers.f_135028_);
    /**
     * The five cooldowns count down each tick and an attack may start only at 0, so these start
     * values delay each attack's first use. The windup and *Ticks counters are nonzero only while
     * their phase runs, and the tick method checks them in a fixed order.
     */
    private int chargeCooldown = 65, slamCooldown = 105, frenzyCooldown = 170, overheadCooldown = 72, sweepCooldown = 125, chargeWindup, chargeTicks, slamTicks, frenzyTicks, cleaveTicks, overheadTicks, sweepTicks;
    /**
     * dx, dz hold the unit charge direction fixed in beginCharge; attackDx, attackDz hold the unit
     * direction fixed by lockDirection for the overhead and the sweep.
     */
    private double dx, dz, attackDx, attackDz;
    // Entities already hit during the current charge
    private final Set<UUID> struck = new HashSet<>();
    /**
     * challenger is set when the trial summons the boss; lastChallengerHit is the game time of
     * that player's last damaging hit and stays 0 until one lands.
     */
    public UUID challenger; public long lastChallengerHit;

    public Minotaur(EntityType<? extends Minotaur> type, Level level) { super(type, level); m_21530_(); f_21364_ = 40; }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(ACTION, 0); f_19804_.m_135372_(ACTION_TICK, 0); f_19804_.m_135372_(ACTION_TOTAL, 1); }
    /**
     * actionTotal floors the synced length at 1, which keeps actionProgress from dividing by zero.
     */
    public int actionAnimation() { return f_19804_.m_135370_(ACTION); } public int actionTick() { return f_19804_.m_135370_(ACTION_TICK); } public int actionTotal() { return Math.max(1, f_19804_.m_135370_(ACTION_TOTAL)); }
    /**
     * Example: tick 6 of a 12 tick cleave gives 0.5, and the min keeps the result at 1 once the
     * tick reaches the total. chargeAnimation maps the windup to 1, the run to 2 and every other
     * action to 0.
     */
    public float actionProgress() { return Math.min(1f, (float) actionTick() / actionTotal()); } public int chargeAnimation() { int action = actionAnimation(); return action == CHARGE_WINDUP ? 1 : action == CHARGING ? 2 : 0; }
    /**
     * Every new action restarts its tick at 0, and a total below 1 is stored as 1.
     */
    private void action(int id, int total) { f_19804_.m_135381_(ACTION, id); f_19804_.m_135381_(ACTION_TICK, 0); f_19804_.m_135381_(ACTION_TOTAL, Math.max(1, total)); }
    /**
     * The tick stops at the total, so a finished action holds its last frame until clearAction or
     * a new action replaces it; IDLE never advances.
     */
    private void advanceAction() { int action = actionAnimation(); if (action != IDLE && actionTick() < actionTotal()) f_19804_.m_135381_(ACTION_TICK, actionTick() + 1); }
    private void clearAction() { f_19804_.m_135381_(ACTION, IDLE); f_19804_.m_135381_(ACTION_TICK, 0); f_19804_.m_135381_(ACTION_TOTAL, 1); }

    /**
     * Movement goals go on one selector and targeting goals on the other, lower numbers first; the
     * target chosen here is what the tick method reads to pick attacks.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this)); f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, true)); f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 16F)); f_21346_.m_25352_(1, new HurtByTargetGoal(this)); f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override public boolean m_6785_(double distance) { return false; } @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); bar.m_6543_(player); } @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bar.m_6539_(player); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12363_; } @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12360_; } @Override protected SoundEvent m_5592_() { return SoundEvents.f_12359_; }

    /**
     * The normal swing is blocked during windups and telegraphed attacks but still allowed in
     * FRENZY, AXE_CLEAVE and IDLE.
     */
    @Override public boolean m_7327_(Entity target) {
        int action = actionAnimation();
        // No regular melee while a telegraphed attack is in progress
        if (action == CHARGE_WINDUP || action == CHARGING || action == SLAM_WINDUP || action == OVERHEAD || action == SWEEP_COMBO) return false;
        boolean hit = super.m_7327_(target);
        if (hit) {
            m_6674_(InteractionHand.MAIN_HAND);
            m_5496_(SoundEvents.f_12357_, 1.22F, 0.68F);
            // Outside frenzy a landed hit starts a 12 tick cleave. While cleaveTicks counts down,
            // the tick method returns early, so no new attack starts until it ends.
            if (action != FRENZY) { cleaveTicks = 12; action(AXE_CLEAVE, 12); }
            // Splash reaches every living, non-allied entity within 2.25 blocks of the hitbox
            // except the main target, with CLEAVE_DAMAGE each.
            for (LivingEntity nearby : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(2.25D), e -> e != this && e != target && e.m_6084_() && !m_7307_(e))) {
                if (nearby.m_6469_(m_269291_().m_269333_(this), CLEAVE_DAMAGE)) {
                    // The distance is floored at 0.01 so an entity on the same spot cannot cause a
                    // division by zero. Example: offset (3, 4) gives d 5 and passes (-0.6, -0.8)
                    // as the knockback direction.
                    double nx = nearby.m_20185_() - m_20185_(), nz = nearby.m_20189_() - m_20189_(), d = Math.max(0.01D, Math.hypot(nx, nz));
                    nearby.m_147240_(0.90D, -nx / d, -nz / d);
                }
            }
        }
        return hit;
    }
    /**
     * The time is recorded only when damage was applied and the attacker is a server player whose
     * UUID equals challenger; a null challenger never matches.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        boolean hit = super.m_6469_(source, amount);
        if (hit && source.m_7639_() instanceof ServerPlayer player && player.m_20148_().equals(challenger)) lastChallengerHit = m_9236_().m_46467_();
        return hit;
    }

    /**
     * Sets the unit horizontal direction to the target. If the target stands exactly on the same
     * spot, the 0.01 floor yields a zero vector, and the overhead's facing test then rejects every
     * target.
     */
    private void lockDirection(LivingEntity target) { attackDx = target.m_20185_() - m_20185_(); attackDz = target.m_20189_() - m_20189_(); double d = Math.max(0.01D, Math.hypot(attackDx, attackDz)); attackDx /= d; attackDz /= d; }
    /**
     * The direction is fixed here, so both the 22 tick windup and the run head toward where the
     * target stood at this moment.
     */
    private void beginCharge(LivingEntity target) {
        dx = target.m_20185_() - m_20185_(); dz = target.m_20189_() - m_20189_(); double distance = Math.hypot(dx, dz); dx /= Math.max(0.01D, distance); dz /= Math.max(0.01D, distance);
        chargeWindup = 22; struck.clear(); action(CHARGE_WINDUP, chargeWindup); m_5496_(SoundEvents.f_12363_, 1.85F, 0.58F);
    }
    private void beginOverhead(LivingEntity target) { lockDirection(target); overheadTicks = 30; action(OVERHEAD, overheadTicks); m_5496_(SoundEvents.f_12363_, 1.60F, 0.63F); }
    private void beginSweep(LivingEntity target) { lockDirection(target); sweepTicks = 32; action(SWEEP_COMBO, sweepTicks); m_5496_(SoundEvents.f_12363_, 1.45F, 0.76F); }
    private void doSlam() {
        m_5496_(SoundEvents.f_12357_, 1.9F, 0.5F);
        // The slam has no facing test: it hits all living non-allied entities within 5 blocks of
        // the hitbox.
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(5D), e -> e != this && e.m_6084_() && !m_7307_(e))) {
            double tx = target.m_20185_() - m_20185_(), tz = target.m_20189_() - m_20189_(), d = Math.max(0.01D, Math.hypot(tx, tz));
            if (target.m_6469_(m_269291_().m_269333_(this), SLAM_DAMAGE)) target.m_147240_(2.4D, -tx / d, -tz / d);
        }
    }
    private void doOverhead() {
        m_5496_(SoundEvents.f_12357_, 2.0F, 0.48F);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(4.5D), e -> e != this && e.m_6084_() && !m_7307_(e))) {
            // Example for the facing test: with attackDx 1 and attackDz 0, a target at offset (1,
            // 1) gives a dot of about 0.71 and is hit, while one at (0, 2) gives 0 and is skipped.
            // Knockback uses the locked direction rather than each target's offset.
            double tx = target.m_20185_() - m_20185_(), tz = target.m_20189_() - m_20189_(), d = Math.max(0.01D, Math.hypot(tx, tz));
            // Only hits entities in front of the locked attack direction
            if ((tx / d) * attackDx + (tz / d) * attackDz > 0.10D && target.m_6469_(m_269291_().m_269333_(this), OVERHEAD_DAMAGE)) target.m_147240_(1.90D, -attackDx, -attackDz);
        }
    }
    /**
     * The sweep combo calls this twice with the same damage and rising knockback. Each call is a
     * new hit attempt on everything within 4.25 blocks in any direction.
     */
    private void doSweep(float damage, double knockback) {
        m_5496_(SoundEvents.f_12357_, 1.55F, 0.62F);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(4.25D), e -> e != this && e.m_6084_() && !m_7307_(e))) {
            double tx = target.m_20185_() - m_20185_(), tz = target.m_20189_() - m_20189_(), d = Math.max(0.01D, Math.hypot(tx, tz));
            if (target.m_6469_(m_269291_().m_269333_(this), damage)) target.m_147240_(knockback, -tx / d, -tz / d);
        }
    }

    /**
     * Runs only on the server. After the bar is updated and the cooldowns are lowered, the first
     * active phase is handled in this order: cleave, charge windup, charge, slam, overhead, sweep,
     * frenzy. Each one returns at once, so a new attack is chosen only when all of them are idle.
     */
    @Override public void m_8119_() {
        // Bar progress is health over max health, floored at 0. Once the entity is dead, the bar
        // is switched off and nothing else runs.
        super.m_8119_(); if (m_9236_().f_46443_) return; bar.m_142711_(Math.max(0F, m_21223_() / m_21233_())); if (!m_6084_()) { bar.m_8321_(false); return; } if (m_21525_()) return; advanceAction();
        // Cooldowns keep falling during any action, so time spent in one attack also shortens the
        // others' waits.
        if (chargeCooldown > 0) chargeCooldown--; if (slamCooldown > 0) slamCooldown--; if (frenzyCooldown > 0) frenzyCooldown--; if (overheadCooldown > 0) overheadCooldown--; if (sweepCooldown > 0) sweepCooldown--;
        LivingEntity target = m_5448_();
        if (cleaveTicks > 0) { cleaveTicks--; if (cleaveTicks == 0) clearAction(); return; }
        // During the windup, horizontal motion is zeroed each tick and vertical motion is kept.
        // When the counter reaches 0, the 18 tick run begins and struck is cleared again.
        if (chargeWindup > 0) { m_21573_().m_26573_(); m_20334_(0D, m_20184_().f_82480_, 0D); if (--chargeWindup == 0) { chargeTicks = 18; struck.clear(); action(CHARGING, chargeTicks); m_5496_(SoundEvents.f_12363_, 1.65F, 0.75F); } return; }
        // Each running tick sets horizontal speed to 1.35 times the unit direction. struck limits
        // each entity to one hit per charge, because add returns false for a UUID already present.
        // The cooldown afterwards is 65 ticks at or below half health, else 105.
        if (chargeTicks > 0) {
            m_21573_().m_26573_(); m_20334_(dx * 1.35D, m_20184_().f_82480_, dz * 1.35D);
            for (LivingEntity hit : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(0.7D), e -> e != this && e.m_6084_() && !m_7307_(e))) if (struck.add(hit.m_20148_()) && hit.m_6469_(m_269291_().m_269333_(this), CHARGE_DAMAGE)) hit.m_147240_(2.8D, -dx, -dz);
            // The charge ends early when running into a wall
            chargeTicks--; if (chargeTicks == 0 || f_19862_) { chargeTicks = 0; chargeCooldown = m_21223_() <= m_21233_() * 0.5F ? 65 : 105; clearAction(); m_20334_(0D, m_20184_().f_82480_, 0D); } return;
        }
        // The slam holds still for 24 ticks and fires doSlam once on the last one; its cooldown is
        // 88 at or below half health, else 132.
        if (slamTicks > 0) { m_21573_().m_26573_(); m_20334_(0D, m_20184_().f_82480_, 0D); if (--slamTicks == 0) { doSlam(); slamCooldown = m_21223_() <= m_21233_() * 0.5F ? 88 : 132; clearAction(); } return; }
        // The overhead lands when the counter reaches 8, after 22 of its 30 ticks, which leaves 8
        // recovery ticks; its cooldown is 82 at or below half health, else 122.
        if (overheadTicks > 0) { m_21573_().m_26573_(); m_20334_(0D, m_20184_().f_82480_, 0D); overheadTicks--; if (overheadTicks == 8) doOverhead(); if (overheadTicks == 0) { overheadCooldown = m_21223_() <= m_21233_() * 0.5F ? 82 : 122; clearAction(); } return; }
        // The sweep's 32 ticks swing when 22 and 9 remain, after 10 and 23 ticks, with knockback
        // 1.15 and then 1.35.
        if (sweepTicks > 0) { m_21573_().m_26573_(); m_20334_(0D, m_20184_().f_82480_, 0D); sweepTicks--; if (sweepTicks == 22) doSweep(SWEEP_DAMAGE, 1.15D); if (sweepTicks == 9) doSweep(SWEEP_DAMAGE, 1.35D); if (sweepTicks == 0) { sweepCooldown = m_21223_() <= m_21233_() * 0.5F ? 110 : 165; clearAction(); } return; }
        // Frenzy is the only phase that moves the boss. For 50 ticks it sets horizontal speed 0.75
        // toward a living target that passes the m_142582_ check, and melee stays allowed. Its
        // cooldown is always 205.
        if (frenzyTicks > 0) { if (target != null && target.m_6084_() && m_142582_(target)) { double tx = target.m_20185_() - m_20185_(), tz = target.m_20189_() - m_20189_(), d = Math.max(0.01D, Math.hypot(tx, tz)); m_20334_(tx / d * FRENZY_SPEED, m_20184_().f_82480_, tz / d * FRENZY_SPEED); } if (--frenzyTicks == 0) { frenzyCooldown = 205; clearAction(); } return; }
        if (target == null || !target.m_6084_()) return;
        // Below half health the sweep combo and frenzy become available
        double distance = m_20280_(target); boolean enraged = m_21223_() <= m_21233_() * 0.5F;
        // distance is squared, so the ranges are: slam under about 4.5 blocks, overhead between 2
        // and 7, sweep under about 5.5, frenzy beyond 4, and charge between 6 and 20 with the
        // m_142582_ check. The first ready branch wins, so a slam that is ready preempts all the
        // others.
        if (distance < 20D && slamCooldown == 0) { slamTicks = 24; action(SLAM_WINDUP, slamTicks); m_5496_(SoundEvents.f_12363_, 1.75F, 0.49F); } else if (distance > 4D && distance < 49D && overheadCooldown == 0) beginOverhead(target);
        else if (enraged && distance < 30D && sweepCooldown == 0) beginSweep(target);
        else if (enraged && frenzyCooldown == 0 && distance > 16D) { frenzyTicks = 50; action(FRENZY, frenzyTicks); m_5496_(SoundEvents.f_12363_, 1.95F, 0.80F); }
        else if (chargeCooldown == 0 && distance > 36D && distance < 400D && m_142582_(target)) beginCharge(target);
    }

    /**
     * challenger is written only when set, while lastChallengerHit is always written. Loading
     * reads challenger only if its key exists, so an unset challenger stays null.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (challenger != null) tag.m_128362_("MoonChallenger", challenger); tag.m_128356_("MoonLastHit", lastChallengerHit); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128403_("MoonChallenger")) challenger = tag.m_128342_("MoonChallenger"); lastChallengerHit = tag.m_128454_("MoonLastHit"); }
}
