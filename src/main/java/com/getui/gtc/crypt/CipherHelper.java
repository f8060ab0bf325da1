/*
 * Encrypts a byte array with a string key by turning the key into bytes with the default charset
 * and passing the work to CryptTools, using an algorithm name resolved at runtime. A bad key or
 * empty input throws IllegalArgumentException, while a failure inside the cipher is printed and
 * returns null.
 */
package com.getui.gtc.crypt;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

/**
 * 数据加密的帮助类
 *
 */

public final class CipherHelper {
    public static byte[] encrypt(byte src[], String key) {
        return encryptWithKey(src, key.getBytes());
    }

    private static byte[] encryptWithKey(byte src[], byte key[]) {
        // 密钥长度须在1~256之间, 且值为14的字节不超过3个
        boolean bail = key.length > 0 && key.length <= 256;
        if (bail) {
            int keyByteLength = key.length;
            int specialCount = 0;
            // The loop stops at the fourth byte equal to 14, so a key with three such bytes still
            // passes.
            for (int i = 0; bail && i < keyByteLength; i++) {
                if ((key[i] & 0xff) == 14 && ++specialCount > 3) {
                    bail = false;
                }
            }

        }
        if (!bail) {
            throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern());
        }
        bail = src.length > 0;
        if (!bail) {
            throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern());
        }
        String algorithm = H9f1e9d89._se_v1("").intern();
        SecretKey secretKey = CryptTools.wrapperKey(algorithm, key);
        try {
            return CryptTools.encrypt(algorithm, secretKey, null, src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
