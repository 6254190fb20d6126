// Stand-in for Minecraft's ItemStack: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem: null for an empty stack (the game answers air). */
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    /** isEdible */
    public boolean m_41614_() { return !m_41619_() && item.m_41472_(); }

    /** is */
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    /** getMaxStackSize */
    public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }

    /** getTag: null until a tag is made. */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** copy: same item and count, a deep copy of the tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** Host-side (the game's save): the item's id, count and tag. */
    public CompoundTag save() {
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        saved.m_128405_("Count", count);
        if (tag != null) saved.m_128365_("tag", tag.m_6426_());
        return saved;
    }

    /** Host-side (the game's of): the stack a save holds. */
    public static ItemStack load(CompoundTag saved) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id"))), saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) { return this; }

    /** hurtAndBreak: wear kept in the "Damage" tag; at max damage the stack breaks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_7500_() || m_41619_() || item.m_41462_() <= 0) return;
        int damage = m_41784_().m_128451_("Damage") + amount;
        if (damage >= item.m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
        tag.m_128405_("Damage", damage);
    }

    @Override
    public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : ForgeRegistries.ITEMS.getKey(item)); }
}
