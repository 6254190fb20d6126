/*
 * Keeps a blood pool for each entity in the entity's persistent NBT data. The pool is set up on
 * first read from a maximum chosen by the entity's class hierarchy, and it regains one point for
 * every 20 game ticks since the last recorded regeneration. drain reads through get, so pending
 * regeneration is applied before blood is removed, and then it restarts the regeneration clock.
 * Entities whose default maximum is 0 are reported as not feedable.
 */
package dev.garmetix.vampire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Small persistent blood ledger for every feedable entity, stored in the entity's persistent data
 * and regenerating one point per second.
 */
public final class EntityBlood {

    /**
     * Keys inside the entity's persistent data; an INITIALIZED value other than 0 marks the ledger
     * as already seeded.
     */
    private static final String CURRENT = "GarmetixBlood";
    private static final String MAX = "GarmetixBloodMax";
    private static final String INITIALIZED = "GarmetixBloodInit";
    private static final String LAST_REGEN = "GarmetixBloodRegen";

    private EntityBlood() {
    }

    /**
     * Returns current blood after applying pending regeneration and writes the result back. A
     * non-positive default max gives an unfeedable 0/0 snapshot, and missing persistent data gives
     * a full, feedable pool that is never stored.
     */
    public static Snapshot get(Entity entity) {
        int max = defaultMax(entity);
        if (max <= 0) return new Snapshot(0, 0, false);

        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        if (data == null) return new Snapshot(max, max, true);

        // The first read seeds a full pool and starts the regeneration clock now, so no backlog is
        // credited.
        if (NbtCompat.getInt(data, INITIALIZED) == 0) {
            NbtCompat.putInt(data, INITIALIZED, 1);
            NbtCompat.putInt(data, MAX, max);
            NbtCompat.putInt(data, CURRENT, max);
            NbtCompat.putLong(data, LAST_REGEN, ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(entity)));
        }

        int storedMax = NbtCompat.getInt(data, MAX);
        // A stored max that is zero or negative is repaired from the class default.
        if (storedMax <= 0) {
            storedMax = max;
            NbtCompat.putInt(data, MAX, storedMax);
        }

        long now = ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(entity));
        long last = NbtCompat.getLong(data, LAST_REGEN);
        // Stored current is clamped into 0..storedMax before regeneration is added.
        int current = clamp(NbtCompat.getInt(data, CURRENT), 0, storedMax);
        if (now > last) {
            // Example: last 100 and now 150 give 50/20 = 2 points; the cap stops the int cast from
            // overflowing after very long gaps.
            int regenerated = (int) Math.min(Integer.MAX_VALUE, (now - last) / 20L);
            // The clock is reset only when a point is earned, so gaps under 20 ticks keep adding
            // up. When it does reset, leftover ticks are dropped: in the example above, 10 ticks
            // are lost.
            if (regenerated > 0) {
                current = Math.min(storedMax, current + regenerated);
                NbtCompat.putInt(data, CURRENT, current);
                NbtCompat.putLong(data, LAST_REGEN, now);
            }
        }
        return new Snapshot(current, storedMax, true);
    }

    /**
     * Removes up to amount, never going below 0, and treats a negative amount as 0. Example: 300
     * current with amount 125 leaves 175, and the regeneration clock restarts at the drain.
     */
    public static Snapshot drain(Entity entity, int amount) {
        Snapshot snapshot = get(entity);
        if (!snapshot.feedable || snapshot.current <= 0) return snapshot;
        int next = Math.max(0, snapshot.current - Math.min(Math.max(0, amount), snapshot.current));
        CompoundTag data = ReflectiveMinecraftAccess.persistentData(entity);
        if (data != null) {
            NbtCompat.putInt(data, CURRENT, next);
            NbtCompat.putLong(data, LAST_REGEN, ReflectiveMinecraftAccess.gameTime(ReflectiveMinecraftAccess.level(entity)));
        }
        return new Snapshot(next, snapshot.max, true);
    }

    public static int defaultMax(Entity entity) {
        // Iron golems have no blood.
        if (entity instanceof IronGolem || entity == null) return 0;
        // Walks from the concrete class up to Object and tests each class against every rule
        // before moving on, so a match on a subclass wins over a superclass.
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.equals("net.minecraft.world.entity.player.Player")
                    || name.endsWith("ServerPlayer") || name.endsWith("LocalPlayer")) {
                return 1000;
            }
            // These are substring tests on fully qualified names, so a package segment such as
            // "monster" counts.
            if (name.contains("monster") || name.contains("ambient") || name.contains("Golem")) return 0;
            if (name.contains("AbstractVillager") || name.endsWith("Villager") || name.endsWith("WanderingTrader")) {
                return 900;
            }
            if (name.contains("animal") || name.endsWith("Animal")) return 500;
        }
        return 0;
    }

    /**
     * Reports true when any class in the hierarchy sits in a package whose name contains
     * ".animal.".
     */
    public static boolean animal(Entity entity) {
        if (entity instanceof IronGolem) return false;
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().contains(".animal.")) return true;
        }
        return false;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public record Snapshot(int current, int max, boolean feedable) {
        public boolean belowHalf() {
            // The test is strict. With max 500, current 249 gives 498 < 500 and so is below half,
            // while 250 is not.
            return max > 0 && current * 2 < max;
        }
    }
}
