/*
 * Holds the garmetix sound event register; its entries reach the game only after REGISTER is
 * attached to the mod event bus.
 */
package dev.garmetix.registry;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> REGISTER =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "garmetix");

    private ModSounds() {
    }
}
