// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's encodings (VarInt, UTF, UUID).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.*;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer;
    private int reader;

    public FriendlyByteBuf writeByte(int value) {
        if (writer == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writer++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) {
            throw new IndexOutOfBoundsException("Buffer read past its end at " + reader);
        }
        return data[reader++];
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | (readByte() & 255);
        }
        return value;
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | (readByte() & 255);
        }
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        // Only the char count is checked, and an IllegalArgumentException is thrown. Minecraft
        // throws an EncoderException instead, and it also rejects text whose UTF-8 form is longer
        // than three bytes per allowed char.
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + ", max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public FriendlyByteBuf writeUtf(String text) {
        return writeUtf(text, 32767);
    }

    public String readUtf(int maxLength) {
        // The byte count is used without the check Minecraft makes first, which rejects a negative
        // length or one above maxLength times three. So a large prefix allocates the whole array
        // here. The length is checked only after decoding, and an IllegalStateException is thrown
        // where Minecraft throws a DecoderException.
        byte[] bytes = new byte[readVarInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = readByte();
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + text.length() + ", max " + maxLength + ")");
        }
        return text;
    }

    public String readUtf() {
        return readUtf(32767);
    }
}
