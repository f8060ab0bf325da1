package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {

    private static void swap(int[] bytes, int i, int j) {
        int t = bytes[i];
        bytes[i] = bytes[j];
        bytes[j] = t;
    }

    /**
     * 验证 key 有效性，密钥，长度为 1-256 字节<br>
     * 不允许超过 3 个 0x0E
     *
     * @param key 被验证的 key
     *
     * @return true 有效，false 非法
     */
    public static boolean isValidKey(byte[] key) {
        int keyLeng = key.length;
        if (keyLeng <= 0 || keyLeng > 256) {
            return false;
        }
        int compensated = 0;
        for (byte b : key) {
            if ((b & 0xff) == 0x0E) {
                if (++compensated > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * RC4 加解密
     *
     * @param data raw data, must not be empty
     * @param key  must be valid by {@link #isValidKey(byte[])}
     *
     * @return crypted data of the same length as data
     */
    public static byte[] crypt(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        if (data.length <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; ++i) {
            s[i] = i;
        }

        int j = 0;
        int keyLeng = key.length;
        for (int i = 0; i < 256; ++i) {
            j = (j + s[i] + (key[i % keyLeng] & 0xFF)) % 256;
            swap(s, i, j);
        }

        int length = data.length;
        byte[] bytes = new byte[length];
        int i = j = 0;
        for (int k = 0; k < length; ++k) {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            swap(s, i, j);
            int temp = (s[i] + s[j]) % 256;
            bytes[k] = (byte) ((data[k] & 0xFF) ^ s[temp]);
        }
        return bytes;
    }
}
