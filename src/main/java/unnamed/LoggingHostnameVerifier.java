/*
 * Checks a TLS peer against the host name. It logs the leaf certificate's subject and delegates
 * the check to CertificateChecker.verify. Any SSLException is logged and yields false; otherwise
 * the host is accepted.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class LoggingHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession sslSession) {
        try {
            // Index 0 is the peer's own certificate. An unverified peer makes getPeerCertificates
            // throw SSLPeerUnverifiedException, an SSLException, which is caught below.
            X509Certificate cert = (X509Certificate) sslSession.getPeerCertificates()[0];
            HostnameVerifierLog.info("", H9f1e9d89._se_v1("").intern() + cert.getSubjectDN().getName());
            CertificateChecker.verify(hostname, cert, true);
            return true;
        } catch (SSLException e) {
            HostnameVerifierLog.warn("", H9f1e9d89._se_v1("").intern() + e.getMessage());
            return false;
        }
    }
}
