package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateVerifier {
    /**
     * Extract field string.
     *
     * @param s the s
     * @param field the field
     * @return the string
     */
    public static String extractField(String s, String field) {
        int index = s.toUpperCase(Locale.getDefault()).indexOf(field + StringDecoder._se_v1("").intern());
        if (index == -1) {
            return null;
        }
        int end = s.indexOf(StringDecoder._se_v1("").intern(), index);
        if (end == -1) {
            return s.substring(index + field.length() + 1);
        } else {
            return s.substring(index + field.length() + 1, end);
        }
    }

    /**
     * check Subject's X.500 field
     *
     * @param cert the certificate
     * @param key subject's key
     * @param value subject's value
     * @return boolean
     */
    public static boolean checkSubjectField(X509Certificate cert, String key, String value) {
        if (cert == null) {
            return false;
        }
        // check key
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // check value
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // get the value of key
        String keyValue = extractField(cert.getSubjectDN().getName(), key);
        if (value.equals(keyValue)) {
            return true;
        }
        return false;
    }

    public static List<String> splitJsonCertList(String certList) {
        try {
            JSONArray jsonArray = new JSONArray(certList);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> list =  new ArrayList<String>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                String certBase64 = jsonArray.getString(i);
                list.add(certBase64);
            }
            return list;
        } catch (JSONException e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), error);
            return Collections.emptyList();
        }
    }

    /**
     * load certificate from the assets directory
     *
     * @param context the Application Context
     * @param alias the alias for certificate
     * @return the certificate
     */
    public static X509Certificate loadCertificateFromAssets(Context context, String alias) {
        String tag = StringDecoder._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        InputStream inputStream = null;
        try {
            KeyStore instance = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            inputStream = context.getAssets().open(StringDecoder._se_v1("").intern());
            instance.load(inputStream, "".toCharArray());
            if (!instance.containsAlias(alias)) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern() + alias);
                return null;
            }
            Certificate rootcert = instance.getCertificate(alias);
            if (!(rootcert instanceof X509Certificate)) {
                return null;
            }
            X509Certificate rootacert = (X509Certificate) rootcert;
            rootacert.checkValidity();
            return rootacert;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static X509Certificate parseCertificate(byte[] cert) {
        CertificateFactory cf;
        X509Certificate certificate = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder._se_v1("").intern());
            certificate =
                    (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert));
        } catch (CertificateException e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), error);
        }
        return certificate;
    }

    public static List<X509Certificate> parseCertificateChain(String certList) {
        List<String> certs = splitJsonCertList(certList);
        return parseCertificates(certs);
    }

    public static List<X509Certificate> parseCertificates(List<String> certList) {
        List<X509Certificate> result =
                new ArrayList<X509Certificate>(certList.size());
        for (String certStr : certList) {
            result.add(decodeCertificate(certStr));
        }
        return result;
    }

    /**
     * Gets the root certificate from the keystore
     *
     * @return the root certificate
     */
    public static X509Certificate loadRootCertificate(Context context) {
        String alias = StringDecoder._se_v1("").intern();
        return loadCertificateFromAssets(context, alias);
    }

    public static X509Certificate decodeCertificate(String certStr) {
        if (TextUtils.isEmpty(certStr)) {
            return null;
        }
        X509Certificate certificate = null;
        try {
            byte[] base64Decodecert = Base64.decode(certStr);
            certificate = parseCertificate(base64Decodecert);
        } catch (IllegalArgumentException e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), error);
        }
        return certificate;
    }

    /**
     * verify certificate chain, return true if success
     *
     * @param rootCert the root cert on the keystore
     * @param otherCerts the other certs in the chain
     * @return certChain is valid
     */
    public static boolean verifyChain(X509Certificate rootCert, List<X509Certificate> otherCerts) {
        String tag = StringDecoder._se_v1("").intern();
        if (otherCerts == null || otherCerts.size() == 0) {
            return false;
        }
        if (rootCert == null) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        PublicKey rootPubKey = rootCert.getPublicKey();
        // check the cert in certChain
        for (X509Certificate cert : otherCerts) {
            if (cert == null) {
                return false;
            }
            try {
                cert.checkValidity();
                cert.verify(rootPubKey);
                rootPubKey = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
        // check that every cert in certChain but the last is a CA certificate
        if (!isIssuerChainValid(otherCerts)) {
            return false;
        }
        return true;
    }

    /**
     * verify certificate signature, return true if success
     *
     * @param cert the certificate
     * @param data the data need to be verified against
     * @param signature the signature of data
     * @return signature is valid
     */
    public static boolean verifySignature(X509Certificate cert, byte[] data, byte[] signature) {
        boolean isValid = false;
        try {
            Signature signature1 = Signature.getInstance(cert.getSigAlgName());
            signature1.initVerify(cert.getPublicKey());
            signature1.update(data);
            isValid = signature1.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), error);
        }
        return isValid;
    }

    public static boolean verifySignatureBase64(X509Certificate cert, String data,
                                                String signature) {
        boolean result = false;
        try {
            result = verifySignature(cert, data.getBytes(StringDecoder._se_v1("").intern()),
                    Base64.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), error);
        }
        return result;
    }

    /**
     * check a fixed field of the subject
     *
     * @param cert the certificate
     * @param value expected value of the field
     * @return boolean
     */
    public static boolean matchesPrimarySubjectField(X509Certificate cert, String value) {
        return checkSubjectField(cert, StringDecoder._se_v1("").intern(), value);
    }

    /**
     * check another fixed field of the subject
     *
     * @param cert the certificate
     * @param value expected value of the field
     * @return boolean
     */
    public static boolean matchesSecondarySubjectField(X509Certificate cert, String value) {
        return checkSubjectField(cert, StringDecoder._se_v1("").intern(), value);
    }

    /**
     * check the issuer is the ca certificate
     *
     * @param cert the issuer certificate
     * @return status of the issuer is ca certificate
     */
    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) {
            return false;
        }
        if (cert.getBasicConstraints() == -1) {
            return false;
        }
        boolean[] usage = cert.getKeyUsage();
        if (usage != null && 5 < usage.length) {
            return usage[5];
        }
        return false;
    }

    /**
     * check the issuer chain is valid
     *
     * @param issuers the chain of issuers
     * @return status of the issuer chain is valid
     */
    public static boolean isIssuerChainValid(List<X509Certificate> issuers) {
        for (int i = 0; i < issuers.size() - 1; i++) {
            if (!isCaCertificate(issuers.get(i))) {
                return false;
            }
        }
        return true;
    }
}
