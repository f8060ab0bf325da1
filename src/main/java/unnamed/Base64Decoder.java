package unnamed;

import android.util.Base64;

public final class Base64Decoder {
    private Base64Decoder() {
    }

    /** The bytes of Base64 text; throws IllegalArgumentException on bad text. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
