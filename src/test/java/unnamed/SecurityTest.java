/*
 * Builds one RSA chain per test class (a self-signed root, an intermediate CA signed by the root,
 * and a localhost leaf signed by the CA), then checks the app's trust-store loading, hostname
 * verification and two chain and signature helper classes against it. Every test reads the static
 * keys and certificates, so all of them depend on the @BeforeClass method having run first. The
 * trust-store test clears the KeyStoreHolder and UpdateSocketFactory singletons, because a store
 * cached by one test would otherwise leak into the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import com.huawei.hms.device.CertificateVerifier;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trust store, hostname check and chain checks over a chain made here: root, CA, leaf for localhost. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Assigned once in chain(). The root is the only self-issued, self-signed certificate, so it
     * is the single trust anchor the tests use.
     */
    static KeyPair rootKey;
    static KeyPair caKey;
    static KeyPair leafKey;
    static X509Certificate root;
    static X509Certificate ca;
    static X509Certificate leaf;

    /**
     * Issues a certificate for CN=cn that carries key's public key and is signed with issuerKey's
     * private key under the name issuer. The name and the signing key are passed separately, so a
     * caller must pair them for a chain to verify. The suppression is needed because the Bouncy
     * Castle generator used here is deprecated.
     */
    @SuppressWarnings("deprecation")
    static X509Certificate make(String cn, KeyPair key, KeyPair issuerKey, String issuer, boolean isCa) throws Exception {
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        gen.setSubjectDN(new X500Principal("CN=" + cn));
        gen.setIssuerDN(new X500Principal("CN=" + issuer));
        // The certificate is valid from one minute ago (60000 ms) until one day ahead (86400000 ms
        // = 24 h). A small clock difference therefore cannot make a certificate that was just made
        // not yet valid.
        gen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000));
        gen.setPublicKey(key.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        // CA certificates get critical basicConstraints CA=true and keyCertSign usage. The leaf
        // instead gets a non-critical DNS name equal to its CN.
        if (isCa) {
            gen.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            gen.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign));
        } else {
            gen.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, cn)));
        }
        return gen.generate(issuerKey.getPrivate());
    }

    @BeforeClass
    public static void chain() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        rootKey = kpg.generateKeyPair();
        caKey = kpg.generateKeyPair();
        leafKey = kpg.generateKeyPair();
        // Each subject name is the next certificate's issuer name (Root, then Mid), and each
        // signing key matches that name, so leaf → Mid → Root links both by name and by signature.
        root = make("Root", rootKey, rootKey, "Root", true);
        ca = make("Mid", caKey, rootKey, "Root", true);
        leaf = make("localhost", leafKey, caKey, "Mid", false);
    }

    /**
     * Any method other than getPeerCertificates returns null. A caller that invokes a method with
     * a primitive return type on this proxy would get a NullPointerException on unboxing.
     */
    static SSLSession session(X509Certificate cert) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new X509Certificate[]{cert} : null);
    }

    @Test
    public void keyStoreHolderLoadsStoredTrustStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the cached store so that getKeyStore reads from storage again instead of
        // returning a store left by an earlier test.
        KeyStoreHolder.instance = null;
        try {
            // With no file at SecureFileLoader's path yet, the only outcome accepted is an
            // IOException.
            KeyStoreHolder.getKeyStore(context);
            fail("no stored file: the hidden asset name is opened");
        } catch (IOException expected) {
            // the fallback asset's name is hidden
        }
        // Writes a keystore holding only the root to the exact file that SecureFileLoader.getFile
        // names, so the next getKeyStore call loads it.
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("root", root);
        try (OutputStream out = new FileOutputStream(SecureFileLoader.getFile(context))) {
            ks.store(out, "".toCharArray());
        }
        CertificateStore store = KeyStoreHolder.getKeyStore(context);
        assertArrayEquals(new X509Certificate[]{root}, store.getAcceptedIssuers());
        // The chain passed leaves out the root. The call passes without throwing only if the store
        // completes the path to its stored anchor.
        store.checkServerTrusted(new X509Certificate[]{leaf, ca}, "RSA");
        assertTrue(SecureSocketFactory.getInstance(context) != null);
        // Resets both singletons so that later tests do not see this test's stored trust store.
        KeyStoreHolder.instance = null;
        UpdateSocketFactory.instance = null;
    }

    @Test
    public void hostnameVerifierAcceptsOnlyTheCertificatesHost() {
        LoggingHostnameVerifier verifier = new LoggingHostnameVerifier();
        assertTrue(verifier.verify("localhost", session(leaf)));
        assertFalse(verifier.verify("example.org", session(leaf)));
        // The CA certificate has no DNS name and its CN is Mid, so it fails even for localhost.
        assertFalse(verifier.verify("localhost", session(ca)));
    }

    @Test
    public void certificateHelpersCheckTheChain() throws Exception {
        // CertificateHelper takes the chain leaf first, with the anchor passed separately. Passing
        // the intermediate as the anchor fails because it did not sign itself.
        assertTrue(CertificateHelper.verifyChain(root, Arrays.asList(leaf, ca)));
        assertFalse(CertificateHelper.verifyChain(ca, Arrays.asList(leaf, ca)));
        // CertificateVerifier expects the opposite order, CA first, and rejects a leaf-first list.
        assertTrue(CertificateVerifier.verifyChain(root, Arrays.asList(ca, leaf)));
        assertFalse(CertificateVerifier.verifyChain(root, Arrays.asList(leaf, ca)));
        assertTrue(CertificateHelper.isCaCertificate(ca));
        assertFalse(CertificateHelper.isCaCertificate(leaf));

        // The signature over bytes 1, 2, 3 is made with the leaf's private key. Changing the last
        // byte to 4 must make verification with the leaf's public key fail.
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
        signer.initSign(leafKey.getPrivate());
        signer.update(new byte[]{1, 2, 3});
        byte[] sig = signer.sign();
        assertTrue(CertificateHelper.verifySignature(leaf, new byte[]{1, 2, 3}, sig));
        assertFalse(CertificateVerifier.verifySignature(leaf, new byte[]{1, 2, 4}, sig));

        // the certificate type name is hidden: no certificate can be parsed from its Base64 text
        String json = "[\"" + Base64.encodeToString(leaf.getEncoded(), Base64.NO_WRAP) + "\",\""
                + Base64.encodeToString(ca.getEncoded(), Base64.NO_WRAP) + "\"]";
        // The two parsers differ on entries they cannot read: CertificateHelper drops them and
        // returns an empty list, while CertificateVerifier keeps one null per array element.
        assertEquals(0, CertificateHelper.parseCertificateChain(json).size());
        assertEquals(Arrays.asList(null, null), CertificateVerifier.parseCertificateChain(json));
    }
}
