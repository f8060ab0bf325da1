/*
 * Keeps one process-wide secure socket factory, created lazily from the trust manager that
 * KeyStoreHolder.getKeyStore returns for the context. getInstance uses double-checked locking on
 * the class together with the volatile field, so concurrent first calls construct only one
 * instance. If construction throws, the field stays null and the next call tries again.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

/**
 * The secure socket factory under the name the update download uses.
 */
public class UpdateSocketFactory extends SecureSocketFactory {
    public static volatile UpdateSocketFactory instance;

    public UpdateSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        super(trustManager);
    }

    public static UpdateSocketFactory getInstance(Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (instance == null) {
            synchronized (UpdateSocketFactory.class) {
                if (instance == null) {
                    instance = new UpdateSocketFactory(KeyStoreHolder.getKeyStore(context));
                }
            }
        }
        return instance;
    }
}
