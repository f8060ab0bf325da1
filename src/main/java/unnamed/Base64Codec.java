package unnamed;

import android.util.Base64;

public final class Base64Codec {
    private Base64Codec() {
    }

    /** Base64 text of the bytes, on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
