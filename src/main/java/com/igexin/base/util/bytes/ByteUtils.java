package com.igexin.base.util.bytes;

// Big-endian reads and writes of numbers in byte arrays, and array copies.
public final class ByteUtils {

    // copies len bytes and returns how many were copied
    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
        return len;
    }

    public static int writeShort(short value, byte[] dst, int pos) {
        dst[pos] = (byte) (value >> 8);
        dst[pos + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] dst, int pos) {
        for (int i = 0; i < 4; i++) {
            dst[pos + i] = (byte) (value >> (24 - 8 * i));
        }
        return 4;
    }

    public static int writeLong(long value, byte[] dst, int pos) {
        for (int i = 0; i < 8; i++) {
            dst[pos + i] = (byte) (value >> (56 - 8 * i));
        }
        return 8;
    }

    public static long readLong(byte[] src, int pos) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (src[pos + i] & 0xFF);
        }
        return value;
    }
}
