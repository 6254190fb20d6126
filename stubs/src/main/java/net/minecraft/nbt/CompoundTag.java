// Stand-in for Minecraft's CompoundTag: plain replacement so the mod runs without the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** A plain value (number, string, int array) held under a key. */
    record Value(Object data) implements Tag {
        @Override
        public byte m_7060_() {
            return data instanceof String ? (byte) 8 : data instanceof int[] ? (byte) 11 : data instanceof Long ? (byte) 4 : data instanceof Double ? (byte) 6 : (byte) 3;
        }

        @Override
        public Tag m_6426_() { return data instanceof int[] array ? new Value(array.clone()) : this; }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    /** copy: a deep copy. */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    private Object data(String key) { return tags.get(key) instanceof Value value ? value.data() : null; }

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, new Value(value)); }

    /** getInt: 0 when absent or not a number. */
    public int m_128451_(String key) { return data(key) instanceof Number n ? n.intValue() : 0; }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, new Value(value)); }

    /** getLong */
    public long m_128454_(String key) { return data(key) instanceof Number n ? n.longValue() : 0L; }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, new Value(value)); }

    /** getDouble */
    public double m_128459_(String key) { return data(key) instanceof Number n ? n.doubleValue() : 0D; }

    /** putBoolean: kept as a byte, as the game does. */
    public void m_128379_(String key, boolean value) { tags.put(key, new Value((byte) (value ? 1 : 0))); }

    /** getBoolean */
    public boolean m_128471_(String key) { return data(key) instanceof Number n && n.byteValue() != 0; }

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, new Value(value)); }

    /** getString: "" when absent. */
    public String m_128461_(String key) { return data(key) instanceof String s ? s : ""; }

    /** putUUID: four ints, as the game stores it. */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        tags.put(key, new Value(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) { return data(key) instanceof int[] a && a.length == 4; }

    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** getIntArray: empty when absent. */
    public int[] m_128465_(String key) { return data(key) instanceof int[] a ? a : new int[0]; }

    /** getCompound: a fresh, unattached compound when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    @Override
    public String toString() { return tags.toString(); }
}
