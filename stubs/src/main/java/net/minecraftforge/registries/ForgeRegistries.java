// Stand-in for Forge's ForgeRegistries: plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Each field is a plain ForgeRegistry created empty around its key, instead of Forge's registries
 * from its registry manager; entries arrive only through register calls.
 */
public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = key("block_entity_type");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = key("attribute");
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = key("recipe_serializer");
        /**
         * key makes this the path forge/global_loot_modifier_serializers in the minecraft
         * namespace, whereas Forge's key is forge:global_loot_modifier_serializers.
         */
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("forge/global_loot_modifier_serializers");
        /** Vanilla's registry (no Forge field in the game); the mod reaches it by this key. */
        public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TABS = key("creative_mode_tab");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.m_135788_(new ResourceLocation(name));
        }
    }

    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Keys.BLOCKS);
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Keys.ITEMS);
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Keys.MOB_EFFECTS);
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(Keys.SOUND_EVENTS);
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Keys.ENTITY_TYPES);
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(Keys.BLOCK_ENTITY_TYPES);
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Keys.ATTRIBUTES);
    public static final ForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>(Keys.RECIPE_SERIALIZERS);
    public static final ForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new ForgeRegistry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Keys.CREATIVE_MODE_TABS);

    /** In the order the loader posts their RegisterEvents: blocks before items before the rest. */
    public static final List<ForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, MOB_EFFECTS, SOUND_EVENTS, ENTITY_TYPES,
            BLOCK_ENTITY_TYPES, ATTRIBUTES, RECIPE_SERIALIZERS, GLOBAL_LOOT_MODIFIER_SERIALIZERS, CREATIVE_MODE_TABS);
}
