package com.igexin.base.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.UUID;

// Hex digests of text, used as keys and ids.
public final class HashUtil {

    // the MD5 of the text as 32 lower-case hex digits; null for null
    public static String hash(String text) {
        return text == null ? null : DigestUtils.md5Hex(text);
    }

    // a new random id of 32 hex digits
    public static String newId() {
        return hash(UUID.randomUUID().toString());
    }
}
