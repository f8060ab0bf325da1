/*
 * Encrypts each request with a new 128-bit AES key and a new 16-byte IV, and sends the key
 * encrypted with the configured RSA public key. The framed body replaces the original request body
 * before the chain goes on. The response bytes are then decrypted with the same key and IV, so the
 * server must answer with data encrypted under them. Any crypto error is rethrown as an
 * IOException, which Call.enqueue passes to onFailure.
 */
package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the request body with a fresh AES key sent under the client's RSA public key, and
 * decrypts the response with the same key. The body sent: the client secret, the encrypted key,
 * the IV and the encrypted data, the first two prefixed by their lengths.
 */
public class GtRASCryptoInterceptor implements Interceptor {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private final String clientSecret;
    /**
     * Base64 of an X.509 RSA public key, parsed again on every request.
     */
    private final String clientKey;

    public GtRASCryptoInterceptor(String clientSecret, String clientKey) {
        this.clientSecret = clientSecret;
        this.clientKey = clientKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SecretKey key;
        // Created outside the try block so that the same IV is still available to decrypt the
        // response.
        IvParameterSpec iv = new IvParameterSpec(new SecureRandom().generateSeed(16));
        try {
            key = CryptTools.generateKey("AES", 128);
            PublicKey publicKey = CryptTools.parsePublicKey("RSA", clientKey);
            byte[] encryptedKey = CryptTools.encrypt("RSA/ECB/PKCS1Padding", publicKey, key.getEncoded());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            byte[] secret = clientSecret.getBytes(StandardCharsets.UTF_8);
            // Frame example: a 6-byte secret, a 128-byte encrypted key and a 20-byte body give
            // 4+6+4+128, then 16 IV bytes, then 32 bytes of ciphertext, 190 bytes in all.
            out.writeInt(secret.length);
            out.write(secret);
            out.writeInt(encryptedKey.length);
            out.write(encryptedKey);
            // The IV has no length prefix, because it is always 16 bytes.
            out.write(iv.getIV());
            // With no body, the frame ends after the IV.
            if (request.body() != null) {
                out.write(CryptTools.encrypt(AES, key, iv, request.body().bytes));
            }
            // Keeps the original media type; without an original body, the new body has no media
            // type.
            request = request.newBuilder().body(new RequestBody(request.body() == null ? null : request.body().contentType, bytes.toByteArray())).build();
        } catch (Exception e) {
            throw new IOException(e);
        }
        Response response = chain.proceed(request);
        try {
            // The new response keeps the code and request of the inner response, and that request
            // is the encrypted one.
            return new Response(response.request(), response.code(), CryptTools.decrypt(AES, key, iv, response.getBody()));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
