/*
 * Static helpers for URL encoding, hex-to-byte conversion, a trimmed prefix/suffix test and
 * digest-based string hashing. hashLowerCase calls hashString, which turns the text into bytes
 * with a charset name decoded at runtime and passes them to hashBytes. Failures are logged through
 * TraceLogger and reported as a null result rather than thrown. The class keeps no state.
 */
package com.huawei.updatesdk.text.lookup;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.common.log.trace.core.TraceLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 编码
 *
 */
public abstract class EncodeUtils {

    /**
     * URL 编码
     *
     * @param text 要编码的字符串
     * @return 编码后的字符串
     */
    public static String urlEncode(final String text) {
        // A null input returns null straight away, before URLEncoder is reached.
        if (null == text) {
            return null;
        }
        try {

            // The encoded text then goes through three chained literal replacements. They run in
            // order, so each one sees the output of the one before it.
            return URLEncoder.encode(text, StringDecoder._se_v1("").intern()).replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name is logged, and the method falls through to return null.
            TraceLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * 把hexString转成二进制
     * hexadecimal string to binary
     *
     * @param hexString String
     * @return byte[]
     */
    public static byte[] hexToBytes(final String hexString) {
        int temp = 0;
        final char[] hexChars = hexString.toCharArray();
        // The result has one byte per two hex characters, so an odd trailing character is dropped:
        // "abc" gives one byte. A null argument throws at toCharArray.
        final byte[] bytes = new byte[hexChars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two hex digits are joined into one value from 0 to 255: "7f" gives 7<<4 | 15 = 127.
            temp = Character.digit(hexChars[i * 2], 16) << 4 | Character.digit(hexChars[i * 2 + 1], 16);
            // Values above 127 are moved into signed byte range: "ff" gives 255 - 256 = -1, and
            // "80" gives -128.
            if (temp > 127) {
                temp -= 256;
            }
            // Byte.valueOf parses the decimal text, which now always lies within -128..127.
            bytes[i] = Byte.valueOf(String.valueOf(temp));
        }
        return bytes;
    }

    /**
     * 判断去除首尾空白后的字符串是否以指定前缀开始并以指定后缀结束
     *
     * @param text 字符串
     * @return boolean
     */
    public static boolean isWrapped(final String text) {
        // Both the prefix and the suffix check use the trimmed text. A null text gives false.
        return text != null && text.trim().startsWith(StringDecoder._se_v1("").intern())
                && text.trim().endsWith(StringDecoder._se_v1("").intern());
    }

    /**
     * hash string
     * hex代表是 加密后的摘要
     *
     * @param text 需要加密的字段
     * @return hash字符串hex
     */
    public static String hashString(final String text) {
        // TextUtils.isEmpty treats null and "" the same, so both return null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        byte[] byteValue;
        try {
            byteValue = text.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            TraceLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        }

        return hashBytes(byteValue);
    }

    /**
     * 转化byte为hash值
     *
     * @param bytes 需要加密的字段
     * @return hash字符串hex
     */
    public static String hashBytes(final byte[] bytes) {
        final String tag = StringDecoder._se_v1("").intern();
        try {
            // The algorithm name is decoded at runtime, and the whole array is fed to the digest
            // in a single update.
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            digest.update(bytes);
            final StringBuilder sb = new StringBuilder(256);
            for (final byte hashByte : digest.digest()) {
                // Each digest byte is formatted with a decoded pattern. Locale.ENGLISH keeps the
                // output the same whatever the device locale is.
                sb.append(String.format(Locale.ENGLISH, StringDecoder._se_v1("").intern(), hashByte));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            TraceLogger.logMessage(tag, StringDecoder._se_v1("").intern());
        } catch (IllegalFormatException e) {
            TraceLogger.logMessage(tag, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            // This last catch handles any other failure, such as a null array, so the method
            // returns null instead of throwing.
            TraceLogger.logMessage(tag, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    /**
     * 转化为小写
     *
     * @param text 需要加密的字段
     * @return hash字符串hex 小写
     */
    public static String hashLowerCase(final String text) {
        final String hashText = hashString(text);
        if (hashText == null) {
            return null;
        }
        // The lowercasing uses the device's default locale, not a fixed one.
        return hashText.toLowerCase(Locale.getDefault());
    }
}
