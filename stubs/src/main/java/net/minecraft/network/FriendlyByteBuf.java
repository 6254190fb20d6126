// Stand-in for Minecraft's FriendlyByteBuf: plain replacement so the mod runs without the game.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

/** A growable byte array written at its end and read from its front, big-endian like Netty. */
public class FriendlyByteBuf {
    /**
     * Unlike the game's, not a Netty ByteBuf: only bytes, booleans, ints and UUIDs can be written
     * or read.
     */
    private byte[] data = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
    }

    public short readUnsignedByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return (short) (data[readerIndex++] & 0xFF);
    }

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readUnsignedByte() != 0; }

    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readUnsignedByte();
        return value;
    }

    /** writeUUID */
    public void m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    private void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    private long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
}
