/*
 * Turns X.509 certificates from an app asset, a base64 string, raw bytes or a JSON array of base64
 * strings into X509Certificate objects, and checks them. verifyChain walks a decoded list from its
 * last entry to its first, verifying each signature with the key of the certificate before it,
 * starting from a base certificate, and then requires every entry after the first to be a CA.
 * Other helpers match a named field in a certificate's subject DN and verify a detached signature.
 * Failures are logged through LogcatLogger and reported as null, false or an empty list instead of
 * being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper class for validating certificates and check certificate fields
 */
public class CertificateHelper {

    /**
     * Looks for the attribute name plus a separator in an upper-cased copy of the DN, so the
     * attribute must be passed in upper case, and returns the text up to the next end separator,
     * or to the end of the DN when none follows. The +1 skips one character after the name: for
     * attribute "CN" found at index 0 the value starts at index 3. Returns null when the attribute
     * is absent and throws on a null DN.
     */
    public static String extractField(String dn, String attribute) {
        int startIndex = dn.toUpperCase(Locale.getDefault()).indexOf(attribute + StringDecoder._se_v1("").intern());
        if (startIndex == -1) return null;
        // The end search runs on the original DN from the attribute's position, so the returned
        // value keeps its original case.
        int endIndex = dn.indexOf(StringDecoder._se_v1("").intern(), startIndex);
        if (endIndex != -1) {
            return dn.substring(startIndex + attribute.length() + 1, endIndex);
        } else {
            return dn.substring(startIndex + attribute.length() + 1);
        }
    }

    /**
     * Reads a certificate from a fixed asset name; any lookup, read or parse failure is logged and
     * yields null, and an opened stream is closed in the finally block.
     */
    public static X509Certificate loadAssetCertificate(Context context) {
        String CLOSE_ERROR_MESSAGE = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();
        InputStream inputStream = null;
        X509Certificate cert = null;
        try {
            inputStream = context.getResources().getAssets().open(StringDecoder._se_v1("").intern());
            CertificateFactory certFactory = CertificateFactory.getInstance(StringDecoder._se_v1("").intern());
            cert = (X509Certificate) certFactory.generateCertificate(inputStream);
        } catch (Resources.NotFoundException e) {
            LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern());
        } catch (CertificateException e) {
            LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogcatLogger.INSTANCE.warn(TAG, CLOSE_ERROR_MESSAGE);
                }
            }
        }

        return cert;
    }

    /**
     * Null or empty input gives null without decoding; otherwise the text is decoded with
     * Base64Util and handed to parseCertificate.
     */
    public static X509Certificate decodeCertificate(String base64Certificate) {
        if (TextUtils.isEmpty(base64Certificate)) {
            return null;
        }

        return parseCertificate(Base64Util.decode(base64Certificate));
    }

    /**
     * Returns null for null or empty bytes, for a certificate that is not X.509, and for bytes the
     * factory rejects, whose message is logged.
     */
    public static X509Certificate parseCertificate(byte[] certificateBytes) {
        X509Certificate certificate = null;
        if (certificateBytes != null && certificateBytes.length != 0) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance(StringDecoder._se_v1("").intern());
                Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(certificateBytes));
                if (cert instanceof X509Certificate) {
                    certificate = (X509Certificate) cert;
                }
            } catch (CertificateException e) {
                LogcatLogger.INSTANCE.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }

        return certificate;
    }

    /**
     * A certificate counts as a CA only when its basic constraints mark it as one and its key
     * usage grants certificate signing.
     */
    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) {
            return false;
        }

        // getBasicConstraints returns -1 when the CA flag is not set.
        if (cert.getBasicConstraints() == -1) {
            return false;
        }

        // keyUsage is null when the certificate has no key usage extension
        boolean[] keyUsage = cert.getKeyUsage();
        // Index 5 of the key usage bits is keyCertSign; the length check keeps a short array from
        // throwing.
        return keyUsage != null && keyUsage.length > 5 && keyUsage[5];
    }

    public static boolean matchesSubject(X509Certificate cert, String subject) {
        return matchesField(cert, StringDecoder._se_v1("").intern(), subject);
    }

    /**
     * A null cert or an empty field or value gives false; a missing field extracts as null, which
     * never equals value.
     */
    public static boolean matchesField(X509Certificate cert, String field, String value) {
        if (cert != null && !TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
            return value.equals(extractField(cert.getSubjectDN().getName(), field));
        } else {
            return false;
        }
    }

    /**
     * The list is ordered leaf first: its last entry must be signed by baseCertificate and each
     * earlier entry by the one after it. For [leaf, intermediate], intermediate is verified with
     * the base key, then leaf with the intermediate key, and isCaChain then requires intermediate
     * to be a CA. A null or empty list, a null or currently invalid base, a null entry or any
     * failed check gives false.
     */
    public static boolean verifyChain(X509Certificate baseCertificate, List<X509Certificate> certChain) {
        if (certChain != null && certChain.size() != 0) {
            String TAG = StringDecoder._se_v1("").intern();
            if (baseCertificate == null) {
                LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern());
                return false;
            } else {
                try {
                    baseCertificate.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                    LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
                    return false;
                }

                PublicKey parentPublicKey = baseCertificate.getPublicKey();

                for(int i = certChain.size() - 1; i >= 0; --i) {
                    X509Certificate cert = certChain.get(i);
                    if (cert == null) {
                        return false;
                    }

                    try {
                        // verify runs before the key is replaced, so each certificate is checked
                        // against its parent and only then becomes the parent of the next one.
                        cert.verify(parentPublicKey);
                        cert.checkValidity();
                        parentPublicKey = cert.getPublicKey();
                    } catch (SignatureException | NoSuchProviderException | InvalidKeyException | NoSuchAlgorithmException |
                             CertificateException e) {
                        // Expired and not-yet-valid errors from checkValidity are
                        // CertificateException subclasses, so they end here too.
                        LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
                        return false;
                    }
                }

                return isCaChain(certChain);
            }
        } else {
            return false;
        }
    }

    /**
     * Verifies signatureBytes over contentBytes with baseCert's public key, using the algorithm
     * name under which baseCert itself is signed. Empty content is accepted, but a null argument
     * or an empty signature is logged at debug level and gives false.
     */
    public static boolean verifySignature(X509Certificate baseCert, byte[] contentBytes, byte[] signatureBytes) {
        String TAG = StringDecoder._se_v1("").intern();
        if (baseCert != null && contentBytes != null && signatureBytes != null && signatureBytes.length != 0) {
            try {
                Signature signature = Signature.getInstance(baseCert.getSigAlgName());
                signature.initVerify(baseCert.getPublicKey());
                signature.update(contentBytes);
                return signature.verify(signatureBytes);
            } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
                LogcatLogger.INSTANCE.error(TAG, StringDecoder._se_v1("").intern(), e);
                return false;
            }
        } else {
            LogcatLogger.INSTANCE.debug(TAG, StringDecoder._se_v1("").intern());
            return false;
        }
    }

    /**
     * Index 0, the leaf, is skipped, so an empty or one-element list is true; a null entry makes
     * it false through isCaCertificate.
     */
    public static boolean isCaChain(List<X509Certificate> chain) {
        for(int i = 1; i < chain.size(); ++i) {
            X509Certificate cert = chain.get(i);
            if (!isCaCertificate(cert)) {
                return false;
            }
        }

        return true;
    }

    public static List<X509Certificate> parseCertificateChain(String certListJson) {
        List<String> encodedCerts = splitCertificateList(certListJson);

        return decodeCertificates(encodedCerts);
    }

    /**
     * A null list gives a new empty list; each entry that decodes to null is logged and skipped,
     * so positions in the result can differ from positions in the input.
     */
    public static List<X509Certificate> decodeCertificates(List<String> encodedCerts) {
        String TAG = StringDecoder._se_v1("").intern();
        if (encodedCerts == null) {
            LogcatLogger.INSTANCE.debug(TAG, StringDecoder._se_v1("").intern());
            return new ArrayList<>();
        } else {
            List<X509Certificate> certChain = new ArrayList<>(encodedCerts.size());

            for (String c : encodedCerts) {
                X509Certificate cert = decodeCertificate(c);
                if (cert != null) {
                    certChain.add(cert);
                } else {
                    LogcatLogger.INSTANCE.warn(TAG, StringDecoder._se_v1("")
                            .intern());
                }
            }

            return certChain;
        }
    }

    public static boolean matchesIssuer(X509Certificate cert, String issuer) {
        return matchesField(cert, StringDecoder._se_v1("").intern(), issuer);
    }

    /**
     * Elements are returned as strings only when the array has more than one element; a
     * one-element or empty array, or unparsable JSON, gives an immutable empty list, which
     * verifyChain rejects if it is passed on.
     */
    public static List<String> splitCertificateList(String certListJson) {
        try {
            JSONArray jsonArray = new JSONArray(certListJson);
            if (jsonArray.length() > 1) {
                List<String> certList = new ArrayList<>(jsonArray.length());

                for(int i = 0; i < jsonArray.length(); ++i) {
                    certList.add(jsonArray.getString(i));
                }

                return certList;
            } else {
                return Collections.emptyList();
            }
        } catch (JSONException e) {
            LogcatLogger.INSTANCE.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return Collections.emptyList();
        }
    }
}
