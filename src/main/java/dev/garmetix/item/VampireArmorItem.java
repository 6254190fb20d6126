package dev.garmetix.item;

import dev.garmetix.client.model.VampireArmorModel;
import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A vampire armor piece. The armor events count worn pieces by this class, so every piece of the
 * set is one of these.
 */
public class VampireArmorItem extends ArmorItem {
    public VampireArmorItem(ArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }

    /** Every piece shares one 128x128 sheet, as the armor model's layers expect. */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "garmetix:textures/models/armor/vampire_armor.png";
    }

    /**
     * The client draws the piece with the slot's vampire model, posed like the wearer first so the
     * cape sways with the legs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                HumanoidModel<LivingEntity> model = VampireArmorModel.forSlot(slot);
                ((HumanoidModel<LivingEntity>) original).m_102872_(model);
                VampireArmorModel.animate(slot, model);
                return model;
            }
        });
    }
}
