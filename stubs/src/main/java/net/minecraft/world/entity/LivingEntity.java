// Stand-in for Minecraft's LivingEntity: plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private boolean dead;
    private int deathTime;
    private Player lastHurtByPlayer;
    private BlockPos sleepingPos;
    private InteractionHand usedHand;
    private int useItemRemaining;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.get(type).forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
        health = m_21233_();
    }

    /** Host-side: the attributes every living entity has (the game's createLivingAttributes). */
    public static AttributeSupplier.Builder livingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    /** getAttribute: null when the entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.defaultValue() : instance.getValue();
    }

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: clamped to 0..max health. */
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /** getMobType */
    public MobType m_6336_() { return MobType.UNDEFINED; }

    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** hurt: LivingAttackEvent, then hurt and damage events in actuallyHurt, then death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        if (source.m_269533_(DamageTypeTags.f_268415_) && m_21023_(MobEffects.FIRE_RESISTANCE)) return false;
        if (m_5803_()) m_5796_();
        boolean fresh = true;
        // Unlike the game, no damage type skips this cooldown branch here; the game lets damage
        // tagged as bypassing the cooldown land in full.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        if (source.m_7639_() instanceof Player player) lastHurtByPlayer = player;
        Entity attacker = source.m_7639_();
        if (fresh && attacker != null) m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armor and resistance, LivingDamageEvent, then the health change. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        amount = hurt.getAmount();
        // Unlike the game, armor items lose no durability here, and absorption hearts and
        // protection enchantments do not lower the amount.
        if (!source.m_269533_(DamageTypeTags.f_268490_)) amount = CombatRules.m_19272_(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268745_)) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25F, 0);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        if (damage.getAmount() != 0) m_21153_(health - damage.getAmount());
    }

    /** Host-side die: LivingDeathEvent (cancelable), then the drops. */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) dropAllDeathLoot(source);
    }

    /** dropAllDeathLoot: what dropCustomDeathLoot gives, filtered by LivingDropsEvent. */
    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46135_)) {
            dropFromLootTable(drops);
            dropCustomDeathLoot(source, drops);
        }
        // Only the experience event is posted here, while the game also spawns experience orbs for
        // the reward and drops the entity's equipment.
        if (m_9236_() instanceof ServerLevel && lastHurtByPlayer != null) {
            MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, experienceReward()));
        }
        // Looting level is always 0 in this stub, while the game passes the killer's looting
        // level.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayer != null))) {
            drops.forEach(m_9236_()::m_7967_);
        }
    }

    /** dropFromLootTable: the type's table, NAMESPACE:entities/PATH, dropped where the entity stands. */
    protected void dropFromLootTable(Collection<ItemEntity> drops) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        for (ItemStack stack : LootTable.load(new ResourceLocation(type.m_135827_(), "entities/" + type.m_135815_())).getRandomItems(m_217043_())) {
            ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
            item.m_32060_();
            drops.add(item);
        }
    }

    protected void dropCustomDeathLoot(DamageSource source, Collection<ItemEntity> drops) {}

    protected int experienceReward() { return 0; }

    /** knockback: LivingKnockBackEvent, reduced by knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1 - m_21133_(Attributes.f_22278_));
        if (strength <= 0) return;
        double length = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
        // Here a zero direction leaves motion untouched, while the game still halves the
        // horizontal motion in that case.
        if (length < 1.0E-4) return;
        Vec3 old = m_20184_();
        // The upward part is applied even in the air here, while the game adds it only on the
        // ground and otherwise keeps the vertical motion.
        m_20334_(old.f_82479_ / 2 - event.getRatioX() / length * strength, Math.min(0.4, old.f_82480_ / 2 + strength),
                old.f_82481_ / 2 - event.getRatioZ() / length * strength);
    }

    /** hasLineOfSight: same level, within 128 blocks, no solid block on the straight line between the eyes. */
    public boolean m_142582_(Entity target) {
        if (target.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20186_() + eyeHeight(), m_20189_());
        Vec3 to = new Vec3(target.m_20185_(), target.m_20186_() + target.eyeHeight(), target.m_20189_());
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance > 128) return false;
        // Sampling every 0.25 blocks, any non-air block blocks sight here, even one with no
        // collision shape, while the game ray-casts against collision shapes.
        for (double step = 0; step < distance; step += 0.25) {
            BlockPos pos = BlockPos.m_274561_(from.f_82479_ + dx * step / distance, from.f_82480_ + dy * step / distance, from.f_82481_ + dz * step / distance);
            if (!m_9236_().m_8055_(pos).m_60795_()) return false;
        }
        return true;
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {}

    /** getHurtSound */
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    /** getDeathSound */
    protected SoundEvent m_5592_() { return null; }

    /** addEffect: MobEffectEvent.Applicable decides first; an existing effect is updated. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY
                || event.getResult() == Event.Result.DEFAULT && m_6336_() == MobType.f_21641_ && instance.m_19544_() == MobEffects.f_19614_) return false;
        MobEffectInstance current = effects.get(instance.m_19544_());
        if (current == null) {
            effects.put(instance.m_19544_(), instance);
            instance.m_19544_().addModifiers(this, instance.m_19564_());
            return true;
        }
        int amplifier = current.m_19564_();
        if (!current.update(instance)) return false;
        if (current.m_19564_() != amplifier) {
            current.m_19544_().removeModifiers(this);
            current.m_19544_().addModifiers(this, current.m_19564_());
        }
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // Posts no MobEffectEvent.Remove here, so listeners cannot cancel the removal as they can
        // in Forge.
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) effect.removeModifiers(this);
        return removed != null;
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** Host-side: puts a stack in an equipment slot. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** broadcastBreakEvent: only clients show it. */
    public void m_21166_(EquipmentSlot slot) {}

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || usedHand != null) return;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }

    /** isUsingItem */
    public boolean m_6117_() { return usedHand != null; }

    /** releaseUsingItem: lets go before the use finished. */
    public void m_21253_() { usedHand = null; }

    /** isSleeping */
    public boolean m_5803_() { return sleepingPos != null; }

    /** getSleepingPos */
    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); }

    /** Host-side: lies down at the given bed position. */
    public void startSleeping(BlockPos pos) {
        setBedOccupied(pos, true);
        sleepingPos = pos;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
    }

    /** stopSleeping */
    public void m_5796_() {
        if (sleepingPos != null) setBedOccupied(sleepingPos, false);
        sleepingPos = null;
    }

    private void setBedOccupied(BlockPos pos, boolean occupied) {
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60734_() instanceof BedBlock) m_9236_().m_7731_(pos, state.m_61124_(BedBlock.f_49441_, occupied), 3);
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        // No use-item tick or finish events are posted here, unlike Forge, so the item's
        // finishUsingItem result is always stored.
        if (usedHand != null && --useItemRemaining <= 0) {
            InteractionHand hand = usedHand;
            ItemStack stack = m_21120_(hand);
            ItemStack result = stack.m_41720_().m_5922_(stack, m_9236_(), this);
            usedHand = null;
            m_21008_(hand, result);
        }
        aiStep();
    }

    /** The living part of the tick after effects and item use (mobs think here). */
    protected void aiStep() {}

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128347_("Health", health); }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_((float) tag.m_128459_("Health"));
    }

    /** Effects tick down and end; a dead mob leaves the level 20 ticks after its health reached 0. */
    @Override
    protected void baseTick() {
        super.baseTick();
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) setRemoved();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            // Expiry posts no MobEffectEvent.Expired here, unlike Forge, where a listener can
            // cancel it.
            if (!instance.tick(this) && effects.get(instance.m_19544_()) == instance) m_21195_(instance.m_19544_());
        }
    }
}
