/*
 * Reads a whole asset file into memory and decodes it into a string with a fixed charset name. It
 * returns an empty string for an empty path or any I/O failure.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets.
 */
public class AssetReader {
    private static final String logTag = "";


    public static String readAsset(String assetDir, Context context) {
        if (TextUtils.isEmpty(assetDir)) {

            return "";
        }
        // Starts as null so the finally block can see whether open succeeded.
        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            is = context.getAssets().open(assetDir);
            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
            byte[] result = os.toByteArray();
            return new String(result, H9f1e9d89._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(logTag, H9f1e9d89._se_v1("").intern(), assetDir);
            return "";
        } finally {
            // Both streams are closed on every path, including the early return from the catch; is
            // is still null here when open threw.
            IoUtils.closeSecure(os);
            IoUtils.closeSecure(is);
        }
    }
}
