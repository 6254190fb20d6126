// Stand-in for Minecraft's Player: plain replacement so the mod runs without the game.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OTHER_PROBLEM, NOT_SAFE }

    /** Forge's key of the persistent data a player keeps across death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final String name;
    private Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    /** Host-side form: a player with the given name and its offline-mode UUID. */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    protected float standingEyeHeight() { return 1.62F; }

    /** getName */
    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /** getScoreboardName */
    @Override
    public String m_6302_() { return name; }

    /** isCreative */
    public abstract boolean m_7500_();

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** onUpdateAbilities: a server player would resend them to its client. */
    public void m_6885_() {}

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !m_9236_().f_46443_) foodData.addExhaustion(exhaustion);
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** displayClientMessage: the server player records it; a plain player shows nothing. */
    public void m_5661_(Component message, boolean actionBar) {}

    /** canHarmPlayer: no teams in the host, so always. */
    public boolean m_7099_(Player other) { return true; }

    /** drop: throws the stack into the level at the player; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
        entity.m_32060_();
        m_9236_().m_7967_(entity);
        return entity;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.m_8020_(inventorySlot(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(inventorySlot(slot), stack); }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> Inventory.OFFHAND;
            default -> Inventory.ARMOR + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }

    /** hurt: LivingAttackEvent first, then abilities may make the player invulnerable. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (abilities.invulnerable && !source.m_269533_(DamageTypeTags.f_268745_)) return false;
        if (source.m_7639_() instanceof LivingEntity && !(source.m_7639_() instanceof Player)) {
            switch (m_9236_().m_46791_()) {
                case PEACEFUL -> amount = 0;
                case EASY -> amount = Math.min(amount / 2 + 1, amount);
                case HARD -> amount = amount * 3 / 2;
                default -> {}
            }
        }
        if (amount == 0) return false;
        return super.m_6469_(source, amount);
    }

    /** Host-side (Forge's getDigSpeed): bare-hand speed, slowed under water, then PlayerEvent.BreakSpeed; -1 when canceled. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        float speed = 1.0F;
        if (m_5842_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getNewSpeed();
    }

    /** Host-side (the game's interactOn): PlayerInteractEvent.EntityInteract may take over, else the entity's own interaction. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.interact(this, hand);
    }

    /** Host-side (the game's attack): AttackEntityEvent may cancel, else a player attack with ATTACK_DAMAGE. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        return target.m_6469_(m_269291_().playerAttack(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** SleepingTimeCheckEvent decides; by default sleeping is for the night. */
    protected boolean sleepingTimeOk(Optional<BlockPos> pos) {
        SleepingTimeCheckEvent event = new SleepingTimeCheckEvent(this, pos);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? !m_9236_().m_46461_() : event.getResult() == Event.Result.ALLOW;
    }

    @Override
    public void m_8119_() {
        if (m_5803_() && !m_9236_().f_46443_ && !sleepingTimeOk(m_21257_())) m_5796_();
        super.m_8119_();
        cooldowns.tick();
        if (!m_9236_().f_46443_) foodData.tick(this);
        if (!m_9236_().f_46443_ && !m_5833_()) for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82400_(1), e -> true)) item.m_6123_(this);
    }

    /** addAdditionalSaveData: also the inventory's items (id, count, tag) by slot. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) items.m_128365_(String.valueOf(slot), inventory.m_8020_(slot).save());
        }
        tag.m_128365_("Inventory", items);
    }

    /** readAdditionalSaveData: also the inventory's items. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        CompoundTag items = tag.m_128469_("Inventory");
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            if (items.m_128441_(String.valueOf(slot))) inventory.m_6836_(slot, ItemStack.load(items.m_128469_(String.valueOf(slot))));
        }
    }

    /** Host-side: takes over inventory and food from the player this one replaces. */
    protected void copyFrom(Player old) {
        inventory = old.inventory;
        foodData = old.foodData;
    }
}
