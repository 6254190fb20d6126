// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by key (client and server share the JVM).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    /** defineId: ids count on from the superclass's last one, as in the game. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> type) {
        int id = LAST_IDS.containsKey(owner) ? LAST_IDS.get(owner) + 1 : lastIdAbove(owner.getSuperclass()) + 1;
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id);
    }

    private static int lastIdAbove(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) if (LAST_IDS.containsKey(type)) return LAST_IDS.get(type);
        return -1;
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key); }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(key, value); }
}
