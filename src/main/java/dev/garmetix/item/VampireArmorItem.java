package dev.garmetix.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/**
 * A vampire armor piece. The armor events count worn pieces by this class, so every piece of the
 * set is one of these.
 */
public class VampireArmorItem extends ArmorItem {
    public VampireArmorItem(ArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }
}
