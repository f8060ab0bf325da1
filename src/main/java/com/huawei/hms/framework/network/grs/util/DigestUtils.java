/*
 * Hashes strings to hex text and masks characters within strings. digest2 encodes the input with a
 * fixed charset, hashes it through MessageDigest under a fixed algorithm name and hex-encodes the
 * digest. An encoding or algorithm failure yields null. maskEveryOtherMatch walks the string one
 * character at a time, tests each against maskPattern and replaces every second matching
 * character.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message digest and masking helpers.
 */
public class DigestUtils {
    private static final String logTag = "";

    private static final Pattern maskPattern = Pattern.compile(H9f1e9d89._se_v1("").intern());

    public static String digest2(String source) {
        return digestWithAlgorithm(source, H9f1e9d89._se_v1("").intern());
    }

    private static String digestWithAlgorithm(String source, String algorithm) {
        byte[] input = null;
        try {
            input = source.getBytes(H9f1e9d89._se_v1("").intern());
        } catch (final UnsupportedEncodingException e) {
            Logger.w(logTag, H9f1e9d89._se_v1("").intern());
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] dig = md.digest(input);
            return toHexString(dig);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(logTag, H9f1e9d89._se_v1("").intern());
            return null;
        }
    }

    /**
     * Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives ff rather than a
     * sign-extended value.
     */
    private static String toHexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String tmpString = Integer.toHexString(bytes[i] & 0xFF);
            // Integer.toHexString gives a single digit for values below 16, such as 10 giving a,
            // so a fixed prefix is appended before such results.
            if (tmpString.length() == 1) {
                buffer.append(H9f1e9d89._se_v1("").intern());
            }
            buffer.append(tmpString);
        }
        return buffer.toString();
    }


    /**
     * Mask a string.
     */
    public static String maskEveryOtherMatch(String str) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // A lone character is replaced by a fixed string without being tested against the pattern.
        if (str.length() == 1) {
            return H9f1e9d89._se_v1("").intern();
        }
        StringBuffer resultBuf = new StringBuffer();
        // The counter starts at 1 and advances only on matches, so the 2nd, 4th, 6th matching
        // characters are replaced; with matches at indexes 0, 3 and 5, only index 3 changes.
        int numOfMatch = 1;
        for (int i = 0; i < str.length(); i++) {
            String cur = str.charAt(i) + "";
            final Matcher m = maskPattern.matcher(cur);
            if (m.matches()) {
                if (numOfMatch % 2 == 0) {
                    cur = H9f1e9d89._se_v1("").intern();
                }
                numOfMatch++;
            }
            resultBuf.append(cur);
        }
        return resultBuf.toString();
    }
}
