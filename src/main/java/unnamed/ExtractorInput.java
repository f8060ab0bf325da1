/*
 * Works over an in-memory array with two int positions. skipFully and readFully move the read
 * position and snap the peek position to it. Peek calls move only the peek position, and
 * resetPeekPosition rewinds it to the read position.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Input of an extractor over the bytes of a stream: reads advance the read position, peeks advance
 * a peek position ahead of it.
 */
public class ExtractorInput {
    public final byte[] data;
    public int position;
    public int peekPosition;

    public ExtractorInput(byte[] data) {
        this.data = data;
    }

    public void readFully(byte[] target, int offset, int length) throws IOException {
        skipFully(length);
        // Copies from position minus length because skipFully has already advanced position:
        // reading 3 bytes at position 4 copies bytes 4 to 6.
        System.arraycopy(data, position - length, target, offset, length);
    }

    public void skipFully(int length) throws IOException {
        // A read past the end throws EOFException without moving either position; a length of zero
        // succeeds.
        if (length < 0 || position + length > data.length) {
            throw new EOFException();
        }
        position += length;
        peekPosition = position;
    }

    public void peekFully(byte[] target, int offset, int length) throws IOException {
        advancePeekPosition(length);
        System.arraycopy(data, peekPosition - length, target, offset, length);
    }

    public void advancePeekPosition(int length) throws IOException {
        // Checked against peekPosition, so peeks can run ahead of the read position up to the end
        // of data.
        if (length < 0 || peekPosition + length > data.length) {
            throw new EOFException();
        }
        peekPosition += length;
    }

    public void resetPeekPosition() {
        peekPosition = position;
    }

    public long getPeekPosition() {
        return peekPosition;
    }
}
