// Stand-in for the host's API (Minecraft): a byte buffer for payloads: booleans, VarInts and VarLongs.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final byte[] in;
    private int readIndex;

    /** A buffer to write into. */
    public RegistryFriendlyByteBuf() {
        this(new byte[0]);
    }

    /** A buffer to read the given bytes from. */
    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.in = bytes;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private int readByte() {
        if (readIndex >= in.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return in[readIndex++];
    }

    public void writeBoolean(boolean v) {
        out.write(v ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeVarInt(int v) {
        writeVarLong(v & 0xFFFFFFFFL);
    }

    /**
     * Any length is read here; the game's reader throws once a VarInt passes five bytes.
     */
    public int readVarInt() {
        return (int) readVarLong();
    }

    /** Seven bits a byte, low first; the high bit says another byte follows. */
    public void writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out.write((int) v);
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }
}
