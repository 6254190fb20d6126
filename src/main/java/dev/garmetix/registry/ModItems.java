/*
 * Holds the garmetix item register; its entries reach the game only after REGISTER is attached to
 * the mod event bus.
 */
package dev.garmetix.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModItems {
    public static final DeferredRegister<Item> REGISTER =
            DeferredRegister.create(ForgeRegistries.ITEMS, "garmetix");

    private ModItems() {
    }
}
