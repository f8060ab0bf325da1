package com.heytap.mcssdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseNCodec implements BinaryDecoder, BinaryEncoder
{
    public static final int MIME_CHUNK_SIZE = 76;
    public static final int PEM_CHUNK_SIZE = 64;
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private static final int BUFFER_GROWTH_FACTOR = 2;
    /**
     * Mask for the lower 8 bits.
     */
    public static final int MASK_8BITS = 0xff;
    /**
     * Byte used to pad output.
     */
    public static final byte PAD = '=';

    public byte[] buffer;
    private int readPos;
    public int writePos;

    public boolean eof;

    public final byte pad = 61;

    public int modulus;

    public int currentLinePos;

    /**
     * The size of an encoded block.
     */
    private final int encodedBlockSize;

    /**
     * The size of an unencoded block.
     */
    private final int unencodedBlockSize;

    /**
     * Chunk size for encoded data, rounded down to a multiple of the encoded block size; 0 if chunking is disabled.
     */
    public final int lineLength;

    /**
     * The size of a line separator.
     */
    private final int lineSeparatorSize;

    /**
     * Creates a new codec
     * @param unencodedBlockSize the size of an unencoded block
     * @param encodedBlockSize the size of an encoded block
     * @param lineLength if > 0 and lineSeparatorSize > 0, use chunking with a length <code>lineLength</code>
     * @param lineSeparatorSize the size of a line separator.
     */
    public BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int lineSeparatorSize)
    {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        this.lineLength = (lineLength > 0 && lineSeparatorSize > 0) ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorSize = lineSeparatorSize;
    }

    private void growBuffer()
    {
        if (this.buffer == null) {
            this.buffer = new byte[this.getDefaultBufferSize()];
            this.writePos = 0;
            this.readPos = 0;
        } else {
            final byte[] b = new byte[this.buffer.length * BUFFER_GROWTH_FACTOR];
            System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
            this.buffer = b;
        }
    }

    public static boolean isWhiteSpace(final byte byteToCheck) {
        switch (byteToCheck) {
            case ' ' :
            case '\n' :
            case '\r' :
            case '\t' :
                return true;
            default :
                return false;
        }
    }

    private void reset() {
        this.buffer = null;
        this.writePos = 0;
        this.readPos = 0;
        this.currentLinePos = 0;
        this.modulus = 0;
        this.eof = false;
    }

    public void ensureCapacity(final int minCapacity) {
        if (this.buffer == null || this.buffer.length < this.writePos + minCapacity) {
            this.growBuffer();
        }
    }

    public abstract void encodeBytes(final byte[] in, int inPos, int inAvail);

    public abstract void decodeBytes(final byte[] in, int inPos, int inAvail);

    public boolean hasBufferedData() {
        return this.buffer != null;
    }

    public abstract boolean isInAlphabet(final byte octet);

    /**
     * Tests whether every byte is in the alphabet; pad and whitespace also pass if {@code allowWSPad} is set.
     */
    public boolean isValid(final byte[] arrayOctet, final boolean allowWSPad) {
        for (int i = 0; i < arrayOctet.length; i++) {
            if (!isInAlphabet(arrayOctet[i]) &&
                    (!allowWSPad || (arrayOctet[i] != pad) && !isWhiteSpace(arrayOctet[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Returns the amount of buffered data available for reading.</p>
     *
     * @return The amount of buffered data available for reading.
     */
    public int available() {
        return this.buffer != null ? this.writePos - this.readPos : 0;
    }

    public int readBuffer(final byte[] b, final int offset, final int len) {
        if (this.buffer != null) {
            final int readAvailable = Math.min(available(), len);
            System.arraycopy(this.buffer, this.readPos, b, offset, readAvailable);
            this.readPos += readAvailable;
            if (this.readPos >= this.writePos) {
                this.buffer = null; // so hasBufferedData() returns false
            }
            return readAvailable;
        }
        return this.eof ? -1 : 0;
    }


    public byte[] decodeString(final String pArray) {
        return this.decode(StringUtils.getBytesUtf8(pArray));
    }


    /**
     * Returns the default buffer size to use.
     * @return the default buffer size.
     */
    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * <p>Tests a given String to see if it contains only valid characters within the alphabet.
     * The method treats whitespace and PAD as valid.</p>
     *
     * @param str String to test
     * @return {@code true} if all characters in the String are valid characters in the alphabet or if
     *         the String is empty; {@code false}, otherwise
     */
    public boolean isValidString(final String str) {
        return isValid(StringUtils.getBytesUtf8(str), true);
    }


    /**
     * <p>Decodes an Object, which must be a byte[] or a String.</p>
     *
     * @param obj Object to decode
     * @return   An object (of type byte[]) containing the
     *             binary data which corresponds to the byte[] or String
     *             supplied.
     * @throws DecoderException if the parameter supplied is neither
     *                          a byte[] nor a String
     */
    public Object decode(final Object obj) throws DecoderException {
        if (obj instanceof byte[]) {
            return decode((byte[]) obj);
        }
        if (obj instanceof String) {
            return decodeString((String) obj);
        }
        throw new DecoderException(StringDecoder._se_v1("").intern());
    }

    public byte[] decode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decodeBytes(pArray, 0, pArray.length);
        decodeBytes(pArray, 0, -1);
        final byte[] result = new byte[writePos];
        readBuffer(result, 0, result.length);
        return result;
    }

    /**
     * <p>Encodes an Object, which must be a byte[].</p>
     *
     * @param obj Object to encode
     * @return An object (of type byte[]) containing the
     *             encoded data which corresponds to the byte[] supplied.
     * @throws EncoderException if the parameter supplied is not
     *                          of type byte[]
     */
    public Object encode(final Object obj) throws EncoderException {
        if (!(obj instanceof byte[])) {
            throw new EncoderException(StringDecoder._se_v1("").intern());
        }
        return encode((byte[]) obj);
    }

    public byte[] encode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        encodeBytes(pArray, 0, pArray.length);
        encodeBytes(pArray, 0, -1);
        final byte[] buf = new byte[writePos - readPos];
        readBuffer(buf, 0, buf.length);
        return buf;
    }

    public String encodeToString(final byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    /**
     * <p>Encodes a byte[] containing binary data into a UTF-8 String.</p>
     *
     * @param pArray
     *            a byte array containing binary data
     * @return A String containing the encoded data
     */
    public String encodeToUtf8String(final byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    /**
     * Returns whether the array contains a pad byte or a character of the alphabet.
     */
    public boolean containsEncodedData(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte b : arrayOctet) {
            if (pad == b || isInAlphabet(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the amount of space needed to encode the supplied array.
     *
     * @param pArray byte[] array which will later be encoded
     *
     * @return amount of space needed to encoded the supplied array.
     */
    public long getEncodedLength(final byte[] pArray) {
        long len = (long) ((pArray.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * this.encodedBlockSize;
        if (this.lineLength > 0) { // We're using chunking
            len += ((len + this.lineLength - 1) / this.lineLength) * this.lineSeparatorSize;
        }
        return len;
    }
}
