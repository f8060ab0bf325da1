/*
 * Reads fixed-width integers and strings from a byte array at a cursor. Each read or skip advances
 * position by the bytes it covers, and callers may also reach data and position directly through
 * the public fields.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Reads big-endian (and some little-endian) values from a byte array, from a position it keeps. */
public class ParsableByteArray {
    public byte[] data;
    public int position;

    public ParsableByteArray(int length) {
        this(new byte[length]);
    }

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        // Masking with 0xFF turns the signed byte into a value from 0 to 255.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        // Built in a long so that values from 2^31 up stay positive.
        return (long) readUnsignedShort() << 16 | readUnsignedShort();
    }

    public int readInt() {
        // Keeps the low 32 bits as a signed int; for example, bytes FF FF FF FF give -1.
        return (int) readUnsignedInt();
    }

    public long readLong() {
        // Two unsigned 32-bit halves, the high one first.
        return readUnsignedInt() << 32 | readUnsignedInt();
    }

    public long readLittleEndianUnsignedInt() {
        // Lowest byte first; the last shift is done in long, so a top byte of 0x80 or more does
        // not turn the result negative.
        return readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | (long) readUnsignedByte() << 24;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public String readString(int length) {
        return readString(length, StandardCharsets.UTF_8);
    }

    public String readString(int length, Charset charset) {
        String result = new String(data, position, length, charset);
        position += length;
        return result;
    }
}
