/*
 * Tracks the blood bar of the focused target, with a per-entity cache so refocusing shows the last
 * known value. focus picks or creates an entry, set stores server values, and drainVisual lowers
 * the cached amount locally between syncs.
 */
package dev.garmetix.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientTargetBloodState
{
    public record Snapshot(int entityId, int currentBlood, int maxBlood)
    {
        public static final Snapshot EMPTY = new Snapshot(-1, 0, 0);
        public boolean valid() { return entityId >= 0 && maxBlood > 0; }
    }

    private static Snapshot current = Snapshot.EMPTY;
    private static final Map<Integer, Snapshot> KNOWN = new ConcurrentHashMap<>();

    private ClientTargetBloodState() {}

    public static Snapshot current()
    {
        return current;
    }

    public static void set(Snapshot snapshot)
    {
        current = snapshot == null ? Snapshot.EMPTY : snapshot;
        // Invalid snapshots become current but are never cached.
        if (current.valid()) KNOWN.put(current.entityId(), current);
    }

    public static void focus(int entityId, int maxBlood)
    {
        if (entityId < 0 || maxBlood <= 0) {
            clear();
            return;
        }
        Snapshot snapshot = KNOWN.get(entityId);
        // An unknown entity, or one whose maximum changed, is assumed to be full. Focusing entity
        // 7 with max 100 yields 100/100.
        if (snapshot == null || snapshot.maxBlood() != maxBlood) {
            snapshot = new Snapshot(entityId, maxBlood, maxBlood);
            KNOWN.put(entityId, snapshot);
        }
        current = snapshot;
    }

    public static void drainVisual(int entityId, int amount)
    {
        if (entityId < 0 || amount <= 0) return;
        Snapshot snapshot = KNOWN.get(entityId);
        if (snapshot == null && current.entityId() == entityId) snapshot = current;
        if (snapshot == null || !snapshot.valid()) return;
        Snapshot changed = new Snapshot(
            entityId,
            Math.max(0, snapshot.currentBlood() - amount),
            snapshot.maxBlood()
        );
        KNOWN.put(entityId, changed);
        if (current.entityId() == entityId) current = changed;
    }

    public static void clear()
    {
        // Drops only the focus. The cache survives, unlike reset.
        current = Snapshot.EMPTY;
    }

    public static void reset()
    {
        current = Snapshot.EMPTY;
        KNOWN.clear();
    }
}
