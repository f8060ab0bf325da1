/*
 * Sends an asynchronous request to a given URL and decrypts the raw response bytes with a key and
 * an IV, both derived from the Base64-decoded encryptedConfig, then hands the decrypted text to a
 * callback. Failures are retried by re-sending from the failure callback, with the static
 * retryCount shared by every request made through this class.
 */
package com.getui.gtc.http.client;

import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.LogHelper;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class EncryptedRequester {

    public interface Callback {
        void onResult(String decryptedJson);
    }

    /**
     * Shared by all calls rather than kept per request, so a success on any request resets it to
     * zero.
     */
    private static int retryCount;

    public static int getRetryCount() {
        return retryCount;
    }

    public static int incrementRetryCount() {
        // Returns the value from before the increment.
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return retryCount;
    }

    public static void sendEncryptedRequest(final String url, final String encryptedConfig, final Callback cb) {
        Request request = new Request.Builder()
                .url(url)
                .method(H9f1e9d89._se_v1("").intern())
                .tag(H9f1e9d89._se_v1("").intern())
                .build();

        HttpClientHolder.httpClient.newCall(request)
                .enqueue(new Call.Callback() {
                    @Override
                    public final void onFailure(Call call, Exception e) {
                        LogHelper.logWarningMessage(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(call.request().url()).toString());
                        LogHelper.logWarning(e);
                        // Allows up to three retries, waiting 5, 10 and then 15 seconds on the
                        // callback's thread before re-sending. After that the failure is dropped
                        // and cb is never called.
                        if (getRetryCount() < 3) {
                            incrementRetryCount();
                            try {
                                Thread.sleep(getRetryCount() * 5000);
                            } catch (InterruptedException e1) {
                                // ignore
                            }
                            sendEncryptedRequest(url, encryptedConfig, cb);
                        }
                    }

                    @Override
                    public final void onResponse(Call call, Response response) {
                        resetRetryCount();
                        byte[] responseBytes = response.getBody();
                        try {
                            // The key is wrapped from the decoded config bytes and the IV is a
                            // digest of those same bytes, so both depend only on encryptedConfig.
                            byte[] configBytes = Base64.decode(encryptedConfig, Base64.NO_WRAP);
                            SecretKey secretKey = CryptTools.wrapperKey(H9f1e9d89._se_v1("").intern(), configBytes);
                            IvParameterSpec iv = new IvParameterSpec(CryptTools.digest(H9f1e9d89._se_v1("").intern(), configBytes));
                            byte[] decrypted = CryptTools.decrypt(H9f1e9d89._se_v1("").intern(), secretKey, iv, responseBytes);
                            // The decrypted bytes are turned into text with the platform default
                            // charset.
                            String decryptedStr = new String(decrypted);
                            LogHelper.logDebug(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(call.request().url()).append(H9f1e9d89._se_v1("").intern()).append(decryptedStr).toString());
                            if (cb != null) {
                                cb.onResult(decryptedStr);
                            }
                        } catch (Throwable e) {
                            // Base64, decryption and callback errors are only logged, so cb
                            // receives nothing when any of them fails.
                            LogHelper.logWarning(e);
                        }
                    }
                });
    }
}
