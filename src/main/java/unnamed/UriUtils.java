package unnamed;

import android.net.Uri;

import java.util.List;

public final class UriUtils {
    private UriUtils() {
    }

    /** The first URI, or null when there is none. */
    public static Uri firstUri(List<Uri> uris) {
        return uris.isEmpty() ? null : uris.get(0);
    }
}
