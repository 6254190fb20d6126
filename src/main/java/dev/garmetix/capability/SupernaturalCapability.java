/*
 * Holds the Forge capability handle for supernatural data and a helper that asks a player for it.
 * The helper's LazyOptional is empty when no provider answers for that handle.
 */
package dev.garmetix.capability;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;

public final class SupernaturalCapability {
    /**
     * The anonymous token subclass carries the generic type that CapabilityManager resolves.
     */
    public static final Capability<ISupernaturalData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    private SupernaturalCapability() {}

    public static LazyOptional<ISupernaturalData> get(Player player) {
        return player.getCapability(INSTANCE);
    }
}
