package dev.garmetix.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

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
}
