/*
 * Appends each parameter as key=value in the map's iteration order, with no separator between
 * pairs, then the secret, and returns the MD5 of that UTF-8 text as lowercase hex.
 */
package com.meizu.cloud.pushsdk.platform;

import java.security.MessageDigest;
import java.util.Map;

// Signs request parameters: MD5 hex of "key=value" pairs in order, followed by the secret.
public class RequestSigner {

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // The map's order decides the signature: {a=1, b=2} with secret s signs "a=1b=2s".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
                // exactly two digits, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
