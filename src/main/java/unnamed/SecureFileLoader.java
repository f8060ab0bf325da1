package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The stored copy of the trust store, in the app's files directory.
 */
public class SecureFileLoader {
    public static final String FILE_NAME = "trust_store.p12";

    public static File getFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /** The stored copy, or null when there is none. */
    public static InputStream openCachedFile(Context context) {
        File file = getFile(context);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
