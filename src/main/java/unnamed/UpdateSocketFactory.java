package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

/**
 * The secure socket factory of the update download, over the same trust store.
 */
public class UpdateSocketFactory extends SecureSocketFactory {
    public static volatile UpdateSocketFactory updateInstance;

    public UpdateSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        super(trustManager);
    }

    public static UpdateSocketFactory getInstance(Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (updateInstance == null) {
            synchronized (UpdateSocketFactory.class) {
                if (updateInstance == null) {
                    updateInstance = new UpdateSocketFactory(KeyStoreHolder.getKeyStore(context));
                }
            }
        }
        return updateInstance;
    }
}
