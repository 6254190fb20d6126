/*
 * Entity that counts down an arrival timer which clients can see and trades one glass goblet for a
 * filled chalice, then leaves. m_6071_ handles the goblet trade and a greeting with a cooldown,
 * and it changes state only on the server. The tick method m_8119_ does its work only on a
 * ServerLevel: it lowers arrivalTicks and copies it into the synced SWARM value, spawns particles,
 * and after a trade counts departureTicks down to m_146870_. m_7380_ and m_7378_ save and restore
 * the timers and the trade flag, clamping the loaded values.
 */
package dev.garmetix.dracula;

import dev.garmetix.item.GarmetixContent;
import dev.garmetix.ritual.AncientBlood;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;

public final class Dracula extends PathfinderMob {
  /**
   * SWARM is synced to clients so the renderer can read it through swarmTicks(). It starts at 200,
   * and the server lowers it together with arrivalTicks.
   */
  private static final EntityDataAccessor<Integer> SWARM = SynchedEntityData.m_135353_(Dracula.class, EntityDataSerializers.f_135028_);

  @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(SWARM, 200); }
  public int swarmTicks() { return f_19804_.m_135370_(SWARM); }
  /**
   * This counter is server-side only. Only multiples of 5 are copied into SWARM: from 200, the
   * values 199 to 196 stay local and 195 is pushed.
   */
  private int arrivalTicks = 200;
  /**
   * This flag is set once by a goblet trade. After that, every interaction returns CONSUME and the
   * tick runs the departure branch.
   */
  private boolean exchanged;
  private int departureTicks;
  /**
   * This is the game time before which a repeat greeting is blocked. It starts at 0, so the first
   * interaction greets. It is not saved, so the cooldown resets on reload.
   */
  private long nextGreeting;

  public Dracula(EntityType<? extends Dracula> type, Level level) {
    super(type, level);
    // m_7378_ repeats these four calls after loading, so they also apply to an entity restored
    // from a tag.
    m_20331_(true);
    m_21530_();
    m_21557_(true);
    m_20242_(true);
  }

  @Override protected void m_8099_() {}

  @Override
  public boolean m_6469_(DamageSource source, float amount) { return false; }

  @Override
  public boolean m_6673_(DamageSource source) { return true; }

  @Override
  public boolean m_6094_() { return false; }

  @Override
  public void m_7334_(Entity entity) {}

  @Override
  public void m_5997_(double x, double y, double z) {}

  @Override
  public boolean m_6573_(Player player) { return false; }

  @Override
  public boolean m_6785_(double distance) { return false; }

  @Override
  public boolean m_7998_(Entity entity, boolean force) { return false; }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

  @Override
  protected InteractionResult m_6071_(Player player, InteractionHand hand) {
    // The client returns SUCCESS without changing anything, so the trade and the greeting run only
    // on the server.
    if (player.m_5833_()) return InteractionResult.PASS;
    if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
    // Once exchanged is true, later goblets are consumed with no effect, so each entity hands out
    // at most one chalice.
    if (exchanged || !m_6084_()) return InteractionResult.CONSUME;
    ItemStack stack = player.m_21120_(hand);
    if (stack.m_150930_(GarmetixContent.GLASS_GOBLET)) {
      exchanged = true;
      departureTicks = 80;
      m_20334_(0, 0, 0);
      // A single goblet is replaced in the hand by the chalice. With three goblets, one is removed
      // and the chalice goes to the inventory through giveItemToPlayer, leaving two goblets in
      // hand.
      if (stack.m_41613_() == 1) player.m_21008_(hand, AncientBlood.fillChalice());
      else {
        stack.m_41774_(1);
        ItemHandlerHelper.giveItemToPlayer(player, AncientBlood.fillChalice());
      }
      player.m_5661_(Component.m_237115_("message.garmetix.dracula.farewell"), false);
      m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), DraculaContent.FAREWELL, SoundSource.NEUTRAL, 1f, 1f);
      return InteractionResult.CONSUME;
    }
    // The greeting has a 180-tick cooldown. An interaction at game time 1000 greets, and the next
    // greeting cannot come before time 1180.
    if (m_9236_().m_46467_() >= nextGreeting) {
      nextGreeting = m_9236_().m_46467_() + 180;
      player.m_5661_(Component.m_237115_("message.garmetix.dracula.greeting"), false);
      m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), DraculaContent.GREETING, SoundSource.NEUTRAL, 1f, 1f);
    }
    return InteractionResult.CONSUME;
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    // On the client only the super tick runs. Everything below runs only on the server.
    if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
    m_20334_(0, 0, 0);
    // 0 is a multiple of 5, so the final value reaches SWARM and the renderer stops drawing bats.
    if (arrivalTicks > 0) { arrivalTicks--; if (arrivalTicks % 5 == 0) f_19804_.m_135381_(SWARM, arrivalTicks); }
    // Every 6 ticks, two particles are spawned at a point circling 0.55 blocks out. The angle
    // advances 0.17 radians per tick.
    if (f_19797_ % 6 == 0) {
      double angle = f_19797_ * 0.17;
      serverLevel.m_8767_(ParticleTypes.f_123796_, m_20185_() + Math.cos(angle) * 0.55, m_20186_() + 0.08, m_20189_() + Math.sin(angle) * 0.55, 2, 0.3, 0.025, 0.3, 0.003);
    }
    if (exchanged) {
      // Because of the pre-decrement, a trade that sets 80 leads to removal on the 80th server
      // tick after it.
      if (departureTicks % 5 == 0)
        serverLevel.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1, m_20189_(), 12, 0.3, 0.7, 0.3, 0.025);
      if (--departureTicks <= 0) {
        serverLevel.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1, m_20189_(), 45, 0.5, 0.8, 0.5, 0.04);
        m_146870_();
      }
    } else if (f_19797_ % 10 == 0) {
      // turn to face the nearest player
      Player player = serverLevel.m_45930_(this, 8);
      if (player != null) {
        // The yaw is atan2(dz, dx) in degrees minus 90. A player straight along +z gives 90 - 90 =
        // 0. The same value goes into all three rotation setters.
        float yaw = (float)(Math.atan2(player.m_20189_() - m_20189_(), player.m_20185_() - m_20185_()) * 180 / Math.PI) - 90f;
        m_146922_(yaw); m_5616_(yaw); f_20883_ = yaw;
      }
    }
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag); tag.m_128405_("ArrivalTicks", arrivalTicks); tag.m_128379_("Exchanged", exchanged); tag.m_128405_("Departure", departureTicks);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    // arrivalTicks is clamped to 0 to 200 and written straight into SWARM. departureTicks is
    // clamped to 1 to 80, so a missing tag reads 0 and becomes 1; an exchanged entity loaded this
    // way is removed on its first server tick.
    super.m_7378_(tag); arrivalTicks = Math.max(0, Math.min(200, tag.m_128451_("ArrivalTicks"))); f_19804_.m_135381_(SWARM, arrivalTicks); exchanged = tag.m_128471_("Exchanged"); departureTicks = Math.max(1, Math.min(80, tag.m_128451_("Departure"))); m_20331_(true); m_21530_(); m_21557_(true); m_20242_(true);
  }
}
