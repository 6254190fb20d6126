// Stand-in for Minecraft's GameRules: plain replacement so the mod runs without the game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the doMobLoot rule is defined here, while the game defines many rules.
 */
public class GameRules {
    /** RULE_DOMOBLOOT */
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot", true);

    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, key.defaultValue); }

    /** Host-side: /gamerule NAME VALUE. */
    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return id; }
    }

    public static final class BooleanValue {
        private BooleanValue() {}
    }
}
