package unnamed;

/** Reads bit fields, most significant bit first, from a byte array. */
public class ParsableBitArray {
    public byte[] data;
    public int bitPosition;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    public boolean readBit() {
        boolean bit = (data[bitPosition >> 3] & (0x80 >> (bitPosition & 7))) != 0;
        bitPosition++;
        return bit;
    }

    /** Reads up to 32 bits as an int. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = value << 1 | (readBit() ? 1 : 0);
        }
        return value;
    }

    public void skipBits(int count) {
        bitPosition += count;
        if (bitPosition > data.length * 8) {
            throw new ArrayIndexOutOfBoundsException(bitPosition);
        }
    }
}
