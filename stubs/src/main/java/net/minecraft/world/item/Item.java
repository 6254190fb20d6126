// Stand-in for Minecraft's Item: plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final int nutrition;
    private Object renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.nutrition = properties.nutrition;
        if (FMLEnvironment.dist == Dist.CLIENT) initializeClient(extensions -> renderProperties = extensions);
    }

    /** Forge: on the client the item hands over its client extensions once, when constructed. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public Object getRenderPropertiesInternal() { return renderProperties; }

    /** Forge: the armor texture for the slot, or null for the material's default. */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

    /** isEdible */
    public boolean m_41472_() { return nutrition > 0; }

    @Override
    public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage: 0 for items that take no damage. */
    public int m_41462_() { return maxDamage; }

    /** use: food starts being eaten when the player is hungry; plain items do nothing. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!m_41472_() || player.m_36324_().m_38702_() >= 20) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** finishUsingItem: food feeds the player (saturation modifier 0.6) and one is used up. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        if (m_41472_() && living instanceof Player player) {
            player.m_36324_().m_38707_(nutrition, 0.6F);
            stack.m_41774_(1);
        }
        return stack;
    }

    /** getUseDuration: 32 ticks for food. */
    public int m_8105_(ItemStack stack) { return m_41472_() ? 32 : 0; }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltips, TooltipFlag flag) {}

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        int nutrition;

        /** Host-side (the game's food(FoodProperties)): the food points one eaten item gives. */
        public Properties food(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** stacksTo */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        /** defaultDurability: damageable items stack to one. */
        public Properties m_41499_(int damage) {
            if (maxDamage == 0) {
                maxDamage = damage;
                maxStackSize = 1;
            }
            return this;
        }
    }
}
