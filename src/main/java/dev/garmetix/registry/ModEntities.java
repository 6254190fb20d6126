/*
 * Holds the garmetix entity type register; its entries reach the game only after REGISTER is
 * attached to the mod event bus.
 */
package dev.garmetix.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "garmetix");

    private ModEntities() {
    }
}
