/*
 * Hashes strings to hex and frames or unframes data. encrypt passes data through ByteCodec and
 * wraps the result between two 8-byte pieces of a hex digest of the current time. decrypt drops
 * those 16 bytes and decodes what is left. transformFile instead runs a file through CipherHelper
 * chunk by chunk.
 */
package com.getui.gtc.crypt;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.internal.codec.ByteCodec;
import com.getui.gtc.file.FileUtil;
import com.getui.gtc.log.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 数据加密实现
 */
public class DataCipher {
    private static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled = true;
    }

    public static String hashHex(String src) {
        byte bytesSrc[] = src.getBytes();
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdinst = MessageDigest.getInstance(H9f1e9d89._se_v1("").intern());
            mdinst.update(bytesSrc);
            byte md[] = mdinst.digest();
            // 只取摘要的前16个字节
            char str[] = new char[32];
            int k = 0;
            // Each byte gives two hex characters, high nibble first, so 16 bytes fill all 32
            // characters; for example, 0x3c becomes "3c". A digest shorter than 16 bytes would
            // throw here, and the catch turns that into null.
            for (int i = 0; i < 16; i++) {
                byte value = md[i];
                str[k++] = hexDigits[value >>> 4 & 0xf];
                str[k++] = hexDigits[value & 0xf];
            }

            return new String(str);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static void transformFile(File encryptedFile, File destFile, String key) {
        FileInputStream fin;
        FileOutputStream fout;
        BufferedOutputStream fos;
        fin = null;
        fout = null;
        fos = null;
        try {
            fin = new FileInputStream(encryptedFile);
            fout = new FileOutputStream(destFile);
            fos = new BufferedOutputStream(fout);

            byte buffer[] = new byte[1024];
            // Each chunk of at most 1024 bytes is copied into an array of its exact length and
            // encrypted on its own. The outputs are written back to back with nothing marking
            // where one ends. A null result makes write throw, which leads to the catch.
            for (int len = 0; (len = fin.read(buffer)) != -1; ) {
                byte buf2[] = new byte[len];
                System.arraycopy(buffer, 0, buf2, 0, len);
                byte raw[] = CipherHelper.encrypt(buf2, key);
                fos.write(raw);
            }

            fos.flush();
        } catch (Exception e) {
            LogHelper.logError(e);
            // After any failure the partly written destination is deleted. The streams are still
            // open at this point and are closed in finally.
            FileUtil.deleteRecursively(destFile);
        } finally {
            IOUtils.safeClose(fin);
            IOUtils.safeClose(fos);
            IOUtils.safeClose(fout);
        }
    }

    /**
     * 结果为: 8字节填充 + 编码后的数据 + 8字节填充
     */
    public static byte[] encrypt(byte data[]) {
        if (data == null) {
            return null;
        }
        data = ByteCodec.encode(data);
        if (data != null) {
            long currentTime = System.currentTimeMillis();
            String v = hashHex(String.valueOf(currentTime));
            // The 16 extra bytes are 8 before and 8 after the data, so 10 encoded bytes give 26.
            // They are hex characters 0–7 and 24–31, one byte each.
            byte newData[] = new byte[data.length + 16];
            if (!$assertionsDisabled && v == null) {
                throw new AssertionError();
            }
            byte vFragment1[] = v.substring(0, 8).getBytes();
            byte vFragment2[] = v.substring(24, 32).getBytes();
            System.arraycopy(vFragment1, 0, newData, 0, 8);
            System.arraycopy(data, 0, newData, 8, data.length);
            System.arraycopy(vFragment2, 0, newData, data.length + 8, 8);
            return newData;
        } else {
            return null;
        }
    }

    public static byte[] decrypt(byte data[]) {
        // Input shorter than 16 bytes cannot hold both pads and returns null. Exactly 16 bytes
        // decodes an empty array.
        if (data == null || data.length < 16) {
            return null;
        } else {
            byte edata[] = new byte[data.length - 16];
            System.arraycopy(data, 8, edata, 0, data.length - 16);
            return ByteCodec.decode(edata);
        }
    }
}
