/*
 * Reads two things through the package manager: an app's push id from its manifest meta-data, and
 * the public key of the push service's signing certificate. The service package comes from the
 * client config that NetUtils returns. Both lookups log and return null on any failure.
 * getAppValue, getPackageTag and getVerifyKey only delegate to them.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.vivo.push.model.ClientConfig;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

// The app's push id from its manifest, and the push service's public key from its signature.
public final class AppUtils {
    public static final String META_APP_ID = "push_app_id";
    private static final String TAG = "PushApp";

    private AppUtils() {
    }

    // The package's <meta-data android:name="push_app_id">; null when it has none.
    public static String getAppId(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which the catch turns into null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(META_APP_ID);
            // A numeric meta-data value comes back as an Integer, and String.valueOf turns it into
            // text; for example 10345 becomes "10345".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            BaseLogger.error(TAG, "no app id for " + packageName, e);
            return null;
        }
    }

    public static String getAppValue(Context context, String packageName) {
        return getAppId(context, packageName);
    }

    public static String getPackageTag(Context context, String packageName) {
        return getAppId(context, packageName);
    }

    // The public key of the certificate that signed the push service; null if it is unknown.
    public static PublicKey getSignKey(Context context) {
        ClientConfig config = NetUtils.getClientConfig(context);
        if (config == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(config.getTargetPackage(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // A package with no signatures gives null. Otherwise only the first signature is
            // parsed as an X.509 certificate, and its public key is returned.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())).getPublicKey();
        } catch (Exception e) {
            BaseLogger.error(TAG, "no key for " + config.getTargetPackage(), e);
            return null;
        }
    }

    public static PublicKey getVerifyKey(Context context) {
        return getSignKey(context);
    }
}
