package unnamed;

/** Reads Vorbis comment headers. */
public final class VorbisReader {
    private VorbisReader() {
    }

    /** A comment header: the vendor and the "NAME=value" comments. */
    public static final class CommentHeader {
        public final String vendor;
        public final String[] comments;

        public CommentHeader(String vendor, String[] comments) {
            this.vendor = vendor;
            this.comments = comments;
        }
    }

    /**
     * Reads a comment header at the position of {@code data}; with {@code hasMetadataHeader} it
     * first checks the packet type 3 and "vorbis", with {@code hasFramingBit} it checks the framing
     * bit at the end.
     */
    public static CommentHeader parseVorbisComments(ParsableByteArray data, boolean hasMetadataHeader,
                                                    boolean hasFramingBit) {
        if (hasMetadataHeader && (data.readUnsignedByte() != 3 || !"vorbis".equals(data.readString(6)))) {
            throw new IllegalArgumentException("expected a Vorbis comment header");
        }
        String vendor = data.readString((int) data.readLittleEndianUnsignedInt());
        String[] comments = new String[(int) data.readLittleEndianUnsignedInt()];
        for (int i = 0; i < comments.length; i++) {
            comments[i] = data.readString((int) data.readLittleEndianUnsignedInt());
        }
        if (hasFramingBit && (data.readUnsignedByte() & 1) == 0) {
            throw new IllegalArgumentException("framing bit expected to be set");
        }
        return new CommentHeader(vendor, comments);
    }
}
