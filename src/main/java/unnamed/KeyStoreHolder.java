/*
 * Lazily creates one shared CertificateStore. It prefers a stored copy from SecureFileLoader and
 * falls back to a bundled asset, then starts a BackgroundTask on the thread pool with the context.
 * Later calls return the same instance and only log the elapsed time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.H9f1e9d89;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class KeyStoreHolder {

    public static final String TAG = "";
    public static volatile CertificateStore instance = null;

    @SuppressLint("NewApi")
    public static CertificateStore getKeyStore(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException {

        long t1 = System.currentTimeMillis();

        Objects.requireNonNull(context, H9f1e9d89._se_v1("").intern());

        // Runs on every call, before the instance check, even when the store already exists.
        ContextHolder.init(context);

        // Double-checked locking: the volatile field lets this unsynchronized check see a fully
        // built store. The second check inside the lock stops two racing threads from each
        // building a store and each starting the task.
        if (instance == null) {

            synchronized (KeyStoreHolder.class) {

                if (instance == null) {

                    InputStream keyStore = SecureFileLoader.openCachedFile(context);

                    // Fall back to the bundled asset when no stored copy is available.
                    if (keyStore == null) {
                        AppLog.info(TAG,H9f1e9d89._se_v1("").intern());
                        keyStore = context.getAssets().open(H9f1e9d89._se_v1("").intern());
                    } else {
                        AppLog.info(TAG,H9f1e9d89._se_v1("").intern());
                    }

                    instance = new CertificateStore(keyStore,"");

                    BackgroundTask secureTask = new BackgroundTask();

                    secureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,context);
                }
            }
        }

        long t2 = System.currentTimeMillis();

        AppLog.debug(TAG,H9f1e9d89._se_v1("").intern() + (t2 - t1)+H9f1e9d89._se_v1("").intern());

        return instance;
    }
}
