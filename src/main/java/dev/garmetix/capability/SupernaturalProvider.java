/*
 * Attaches one SupernaturalData instance and exposes it as the supernatural capability, saving and
 * loading it as a compound tag.
 */
package dev.garmetix.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public final class SupernaturalProvider implements ICapabilitySerializable<Tag> {
    private final SupernaturalData data = new SupernaturalData();
    private final LazyOptional<ISupernaturalData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction direction) {
        // The side is ignored; every request for INSTANCE gets the same optional.
        return capability == SupernaturalCapability.INSTANCE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public Tag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(Tag nbt) {
        if (nbt instanceof CompoundTag tag) {
            data.deserializeNBT(tag);
        } else {
            // Non-compound input is swapped for an empty tag, so loading still runs through the
            // setters.
            data.deserializeNBT(new CompoundTag());
        }
    }

    public void invalidate() {
        // After this, optionals already handed out no longer resolve to the data.
        optional.invalidate();
    }
}
