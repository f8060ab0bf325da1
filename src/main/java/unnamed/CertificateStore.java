package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * The app's trust store: a stream trust manager under the name the key store holder uses.
 */
public class CertificateStore extends StreamTrustManager {
    public CertificateStore(InputStream in, String password) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        super(in, password);
    }
}
