package unnamed;

public final class MetadataOptions {
    private MetadataOptions() {
    }

    /** Chooses the ID3 frames to keep by their four-character id. */
    public interface MetadataOption {
        boolean keep(String frameId);
    }

    /** Keeps no frame. */
    public static final MetadataOption DEFAULT_OPTION = frameId -> false;
}
