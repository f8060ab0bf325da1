package unnamed;

/** The bytes of a decoder configuration record, read as a {@link ParsableByteArray}. */
public class ByteReader extends ParsableByteArray {
    public ByteReader(byte[] data) {
        super(data);
    }
}
