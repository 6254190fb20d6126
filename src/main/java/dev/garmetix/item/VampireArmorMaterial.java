package dev.garmetix.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

/** The one material of the four vampire armor pieces: as durable as netherite. */
public final class VampireArmorMaterial implements ArmorMaterial {
    public static final VampireArmorMaterial INSTANCE = new VampireArmorMaterial();

    private VampireArmorMaterial() {
    }

    /**
     * Durability follows each piece's base of 11, 16, 15 and 13, times 37. The helmet lasts 407.
     */
    @Override
    public int m_266425_(ArmorItem.Type type) {
        return 37 * switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
    }

    /** Defense as netherite gives it: 3, 8, 6 and 3, a full set 20. */
    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET, BOOTS -> 3;
            case CHESTPLATE -> 8;
            case LEGGINGS -> 6;
        };
    }

    /** Enchants as well as netherite. */
    @Override
    public int m_6646_() {
        return 15;
    }

    /** Sounds like netherite when put on. */
    @Override
    public SoundEvent m_7344_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft", "item.armor.equip_netherite"));
    }

    /** Mended with netherite ingots at an anvil. */
    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "netherite_ingot")));
    }

    @Override
    public String m_6082_() {
        return "garmetix:vampire_armor";
    }

    /** Toughness 3 a piece, as netherite. */
    @Override
    public float m_6651_() {
        return 3.0F;
    }

    /** Each piece resists a tenth of knockback, as netherite. */
    @Override
    public float m_6649_() {
        return 0.1F;
    }
}
