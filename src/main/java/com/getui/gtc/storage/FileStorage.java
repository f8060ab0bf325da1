/*
 * Loads a string saved in a file on shared external storage and returns it, or null. The path is a
 * directory under GtcProvider's sdcard path, holding a file named after the app's package. The
 * whole file is read into memory, decrypted with DataCipher and decoded with a named charset. A
 * missing file, or any failure while reading or decrypting, gives null.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypt.DataCipher;
import com.getui.gtc.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * File storage.
 */
public final class FileStorage {

    public static String readStoredString(Context context) {
        String s;
        FileInputStream fileInputStream = null;
        // A null context makes getStoragePath return null, and new File(null) then throws
        // NullPointerException before the try block is reached.
        if (new File(getStoragePath(context)).exists()) {
            byte[] bytes;
            byte[] tmp;
            ByteArrayOutputStream cos = null;
            try {
                fileInputStream = new FileInputStream(getStoragePath(context));
                cos = new ByteArrayOutputStream();
                bytes = new byte[1024];
                int len;
                // The file is copied in 1024-byte chunks until read returns -1, so the whole file
                // is held in memory at once.
                while ((len = fileInputStream.read(bytes)) != -1) {
                    cos.write(bytes, 0, len);
                }
                tmp = cos.toByteArray();
                bytes = DataCipher.decrypt(tmp);
                s = new String(bytes, H9f1e9d89._se_v1("").intern());
            } catch (Exception e) {
                // Decryption and charset errors also land here and make the result null.
                LogHelper.logToFile(e);
                s = null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        LogHelper.logToFile(e);
                    }
                }
                if (null != cos) {
                    try {
                        cos.close();
                    } catch (Exception e) {
                        LogHelper.logToFile(e);
                    }
                }
            }
        } else {
            s = null;
        }
        return s;
    }

    private static String getStoragePath(Context c) {
        String path = null;
        if (c != null) {
            File parentDir = new File(GtcProvider.getSdcardPath() + H9f1e9d89._se_v1("").intern());
            if (!parentDir.exists()) {
                // The directory is created even on a read. If mkdirs fails, this is ignored, and
                // the existence check then treats the file as absent.
                parentDir.mkdirs();
            }
            // The file name is the package name plus a fixed suffix, so each app finds its own
            // file in the shared directory.
            path = parentDir.getAbsolutePath() + File.separator + c.getPackageName() + H9f1e9d89._se_v1("").intern();
        }
        return path;
    }

}
