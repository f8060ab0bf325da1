package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Writes the loaded trust store to the stored copy when there is none yet, so that the next start reads it from there.
 */
public class BackgroundTask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... contexts) {
        CertificateStore store = KeyStoreHolder.instance;
        if (contexts.length == 0 || store == null) {
            return false;
        }
        File file = SecureFileLoader.getFile(contexts[0]);
        if (file.isFile()) {
            return false;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            store.keyStore.store(out, store.password);
        } catch (IOException | GeneralSecurityException e) {
            LogcatLogger.INSTANCE.warn("BackgroundTask", "store not saved: " + e.getMessage());
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }
}
