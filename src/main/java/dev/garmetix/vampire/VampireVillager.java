/*
 * A Villager subtype that reports the same mob type the friendship events check, and whose m_8024_
 * override does nothing. Its sire is stored as a UUID string in the entity's persistent data under
 * SIRE_UUID, and it is read back as null when missing or malformed.
 */
package dev.garmetix.vampire;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public final class VampireVillager extends Villager {
    public static final String SIRE_UUID = "GarmetixSireUUID";

    public VampireVillager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /**
     * The empty body means the superclass implementation of this method is never run for this
     * villager.
     */
    @Override
    protected void m_8024_() {
    }

    public void setSire(ServerPlayer player) {
        if (player != null) {
            setSire(player.m_20148_());
        }
    }

    /**
     * Overwrites any earlier sire; a null UUID leaves the stored value unchanged.
     */
    public void setSire(UUID uuid) {
        if (uuid == null) {
            return;
        }
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(this);
        data.m_128359_(SIRE_UUID, uuid.toString());
    }

    public UUID sireUuid() {
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(this);
        String stored = data.m_128461_(SIRE_UUID);
        // A missing key or a blank string means no sire.
        if (stored == null || stored.isBlank()) {
            return null;
        }
        try {
            // A value that isn't a valid UUID string is treated as no sire instead of throwing.
            return UUID.fromString(stored);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
