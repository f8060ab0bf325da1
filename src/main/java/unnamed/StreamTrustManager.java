/*
 * Loads a key store of the platform's default type from a stream, with an optional password. It
 * then builds the default trust manager factory over that store, and each certificate check and
 * the accepted issuers are delegated to the X509 trust manager the factory yields. The input
 * stream is closed when the constructor ends, whether it succeeds or throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates of a key store read from a stream (PKCS#12, the platform's default type).
 */
public class StreamTrustManager implements X509TrustManager {
    public final KeyStore keyStore;

    public final char[] password;

    public final X509TrustManager delegate;

    public StreamTrustManager(InputStream in, String password) throws IOException, NoSuchAlgorithmException {
        // A null password stays null and is not turned into an empty array before it reaches load.
        this.password = password == null ? null : password.toCharArray();
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(in, this.password);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager found = null;
            // The loop does not break, so if the factory returns several X509 trust managers, the
            // last one in the array is kept.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
            if (found == null) {
                throw new NoSuchAlgorithmException("no X509 trust manager");
            }
            delegate = found;
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
