/*
 * Holds the garmetix mob effect register; its entries reach the game only after REGISTER is
 * attached to the mod event bus.
 */
package dev.garmetix.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> REGISTER =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "garmetix");

    private ModEffects() {
    }
}
