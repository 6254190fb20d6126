// Stand-in for Minecraft's Entity: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** tickCount */
    public int f_19797_;
    /** horizontalCollision */
    public boolean f_19862_;
    public int invulnerableTime;
    /** entityData */
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private Vec3 motion = new Vec3(0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;
    private CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private boolean silent, noGravity, invulnerable, invisible, removed;
    protected boolean sprinting, shiftKeyDown, underWater;
    private Entity vehicle;
    private final RandomSource random = RandomSource.m_216327_();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        dimensions = type.dimensions();
        eyeHeight = dimensions.height * 0.85F;
        m_8097_();
        gatherCapabilities();
    }

    /** defineSynchedData */
    protected void m_8097_() {}

    /** level */
    public Level m_9236_() { return level; }

    /** Host-side: moves the entity to another level (dimension change). */
    public void setLevel(Level level) { this.level = level; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** getId */
    public int m_19879_() { return id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** Host-side: gives the entity a known UUID. */
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    /** setPosRaw */
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setYRot */
    public void m_146922_(float yRot) { this.yRot = yRot; }

    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {}

    /** getDirection: the horizontal direction the entity faces. */
    public Direction m_6350_() {
        return new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return motion; }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    /** push */
    public void m_5997_(double x, double y, double z) { m_20334_(motion.f_82479_ + x, motion.f_82480_ + y, motion.f_82481_ + z); }

    /** push(Entity) */
    public void m_7334_(Entity entity) {}

    /** isPushable */
    public boolean m_6094_() { return false; }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity entity) { return m_20275_(entity.x, entity.y, entity.z); }

    /** getBoundingBox */
    public AABB m_20191_() { return dimensions.m_20393_(m_20182_()); }

    /** getBbHeight */
    public float m_20206_() { return dimensions.height; }

    public float eyeHeight() { return eyeHeight; }

    /** refreshDimensions: asks EntityEvent.Size listeners for the size. */
    public void m_6210_() {
        // Starts from the type's size whatever the pose, unlike the game, which asks the entity
        // for the size of its current pose before posting the event.
        EntityEvent.Size event = new EntityEvent.Size(this, type.dimensions(), standingEyeHeight());
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
    }

    protected float standingEyeHeight() { return type.dimensions().height * 0.85F; }

    /** getPersistentData */
    public CompoundTag getPersistentData() { return persistentData; }

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** addTag */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    /** getName */
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.descriptionId()); }

    /** getCustomName */
    public Component m_7770_() { return customName; }

    /** setCustomName */
    public void m_6593_(Component name) { customName = name; }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {}

    /** getScoreboardName */
    public String m_6302_() { return uuid.toString(); }

    /** setSilent */
    public void m_20225_(boolean silent) { this.silent = silent; }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** setInvisible */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    /** isInvisible */
    public boolean m_20145_() { return invisible; }

    /** isSprinting */
    public boolean m_20142_() { return sprinting; }

    /** setSprinting */
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** Host-side: presses or releases sneak. */
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** isUnderWater */
    public boolean m_5842_() { return underWater; }

    /** Host-side: puts the entity under water or takes it out. */
    public void setUnderWater(boolean underWater) { this.underWater = underWater; }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** setSecondsOnFire: the host does not burn entities. */
    public void m_20254_(int seconds) {}

    public boolean fireImmune() { return type.fireImmune; }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // The source is always neutral here, whereas the game plays the sound under the entity's
        // own sound source, which subclasses such as monsters change.
        if (!silent) level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** getServer */
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    /** damageSources */
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Unlike the game, an attack from a creative-mode player gets no exemption from the
        // invulnerable flag here.
        return removed || invulnerable && !source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_269533_(DamageTypeTags.f_268415_) && fireImmune();
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) { return false; }

    /** startRiding */
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Always succeeds and only records the vehicle, unlike the game, which checks that the
        // vehicle can take this rider and adds it to the vehicle's passengers.
        this.vehicle = vehicle;
        return true;
    }

    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }

    /** Host-side interact: what a player's use on this entity does. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {}

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {}

    /** getAddEntityPacket: the host sends no spawn packets. */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** tick */
    public void m_8119_() { baseTick(); }

    protected void baseTick() {
        // The game's baseTick also handles fire, lava, water and portals, none of which happen
        // here.
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    /** isRemoved */
    public boolean m_213877_() { return removed; }

    /** discard */
    public void m_146870_() { setRemoved(); }

    /** Host-side: removes the entity from the game and invalidates its capabilities, as the game does. */
    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation go into separate X, Y, Z, YRot and XRot doubles, unlike the game's
        // Pos and Rotation lists, and motion, custom name and scoreboard tags are not saved, so
        // tags do not carry over between the two.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), (float) tag.m_128459_("YRot"), (float) tag.m_128459_("XRot"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {}

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {}
}
