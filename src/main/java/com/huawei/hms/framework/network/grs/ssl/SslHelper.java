/*
 * Supplies the TLS pieces that ConnectionOpener installs: a hostname verifier, and a socket
 * factory whose trust manager is built from a stream opened from the app's assets.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.LoggingHostnameVerifier;
import unnamed.SecureSocketFactory;
import unnamed.StreamTrustManager;

public class SslHelper {
    public static HostnameVerifier getHostnameVerifier() {
        return new LoggingHostnameVerifier();
    }

    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            // Each call opens a new asset stream and builds a new factory, so nothing is cached
            // between connections.
            return new SecureSocketFactory(new StreamTrustManager(context.getAssets().open(StringDecoder._se_v1("").intern()), ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
