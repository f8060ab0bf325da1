/*
 * Compares a file's SHA-256 digest with an expected hex string.
 */
package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers.
 */
public class FileUtil {
    /** Tells whether the SHA-256 hex digest of the file equals the expected hash. */
    public static boolean verifyHash(String hash, File file) {
        // A null hash or file, or a path that is not a regular file, gives false without opening
        // anything.
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            // Reads in 4096-byte chunks, so large files are hashed without being loaded whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking and %02x give two lowercase hex digits per byte: byte -1 becomes ff and
                // byte 10 becomes 0a, so 32 bytes yield 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return hash.equalsIgnoreCase(sb.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            // Read errors and a missing SHA-256 provider both count as a mismatch.
            return false;
        } finally {
            // in is still null if getInstance threw, which closeQuietly tolerates.
            IOUtils.closeQuietly(in);
        }
    }
}
