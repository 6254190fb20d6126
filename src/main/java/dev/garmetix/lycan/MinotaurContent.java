/*
 * Registers the Minotaur entity type and the horn item on the mod event bus, gives the type its
 * attributes and lists the horn in one creative tab. The static MINOTAUR and HORN fields are
 * assigned inside the registry callbacks, and the attribute handler, the tab handler and the trial
 * summon all read them, so they depend on registration having run first.
 */
package dev.garmetix.lycan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MinotaurContent {
    /**
     * Each constant is paired with one attribute in attributes.
     */
    static final double MAX_HEALTH = 320D, ATTACK_DAMAGE = 30D, NORMAL_SPEED = 0.30D, ARMOR = 14D, KNOCKBACK_RESISTANCE = 1D, FOLLOW_RANGE = 40D;
    public static EntityType<Minotaur> MINOTAUR; public static Item HORN;
    @SubscribeEvent public static void register(RegisterEvent event) {
        // The type is built with a 1.45 by 3.35 size and kept in MINOTAUR, then registered under
        // garmetix:minotaur.
        event.register(ForgeRegistries.Keys.ENTITY_TYPES, helper -> { MINOTAUR = EntityType.Builder.m_20704_(Minotaur::new, MobCategory.MONSTER).m_20699_(1.45F, 3.35F).m_20702_(10).m_20712_("garmetix:minotaur"); helper.register(new ResourceLocation("garmetix", "minotaur"), MINOTAUR); });
        // The horn stacks to at most 16.
        event.register(ForgeRegistries.Keys.ITEMS, helper -> { HORN = new Item(new Item.Properties().m_41487_(16)); helper.register(new ResourceLocation("garmetix", "minotaur_horn"), HORN); });
    }
    /**
     * Starts from the monster base attribute set and overrides six attributes with the constants
     * above.
     */
    @SubscribeEvent public static void attributes(EntityAttributeCreationEvent event) { event.put(MINOTAUR, Monster.m_33035_().m_22268_(Attributes.f_22276_, MAX_HEALTH).m_22268_(Attributes.f_22281_, ATTACK_DAMAGE).m_22268_(Attributes.f_22279_, NORMAL_SPEED).m_22268_(Attributes.f_22284_, ARMOR).m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE).m_22268_(Attributes.f_22277_, FOLLOW_RANGE).m_22265_()); }
    /**
     * The horn is added only to the tab whose id is garmetix:garmetix.
     */
    @SubscribeEvent public static void creative(BuildCreativeModeTabContentsEvent event) { if (event.getTabKey().m_135782_().equals(new ResourceLocation("garmetix", "garmetix"))) event.accept(() -> HORN); }
}
