/*
 * Reads the byte at absolute index 0 of a buffer, and maps a byte code to a label string: four
 * character codes each get a fixed label, and any other code has its numeric value placed between
 * two strings.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import java.nio.ByteBuffer;

/**
 * Utility for inspecting the first byte of a buffer and describing it.
 */
public class ByteCodes {
    public static byte readFirstByte(ByteBuffer buf) {
            // This is an absolute get, so the buffer's position is left unchanged; an empty buffer
            // throws IndexOutOfBoundsException.
            return buf.get(0);
    }

    public static String describeCode(byte code) {
            switch (code) {
                    case 'd':
                            return H9f1e9d89._se_v1("").intern();
                    case 'M':
                            return H9f1e9d89._se_v1("").intern();
                    case 'B':
                            return H9f1e9d89._se_v1("").intern();
                    case 'X':
                            return H9f1e9d89._se_v1("").intern();
                    default:
                            // The cast to int prints the signed value, so a byte of 0xFF appears
                            // as -1.
                            return H9f1e9d89._se_v1("").intern() + (int) code + H9f1e9d89._se_v1("").intern();
            }
    }
}
