/*
 * File helpers: a streamed digest of a file, recursive deletion and a close that never throws.
 * computeFileDigest reads the file in 1024-byte chunks into a MessageDigest and hex-encodes the
 * result through GrowableByteBuffer.toHex. It returns null for an empty path, a zero-byte file or
 * any caught failure. The stream is closed in finally on every path.
 */
package com.huawei.updatesdk.text.lookup;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.common.log.trace.core.TraceLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 *
 */
public abstract class FileUtils {

    /**
     * 计算文件摘要值
     *
     * @param filePath   文件路径
     * @param digestType 摘要算法类型
     * @return 摘要值
     */
    public static String computeFileDigest(final String filePath, final String digestType) {
        String digestStringRet = null;

        // line is the message logged if closing the stream fails.
        String line = StringDecoder._se_v1("").intern();

        final String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(filePath)) {
            return digestStringRet;
        }
        FileInputStream file = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance(digestType);
            // An unknown digestType fails in getInstance, before any file is opened, so file stays
            // null.
            file = new FileInputStream(filePath);
            final byte[] buff = new byte[1024];
            long allReadLen = 0;
            int len = -1;
            // Reading in chunks keeps memory use fixed whatever the file size, and allReadLen
            // counts the total bytes read.
            while ((len = file.read(buff)) != -1) {
                digest.update(buff, 0, len);
                allReadLen += len;
            }
            // A zero-byte file gives null rather than the digest of empty input.
            if (allReadLen > 0) {
                digestStringRet = GrowableByteBuffer.toHex(digest.digest());
            }

        } catch (NoSuchAlgorithmException e) {
            TraceLogger.logException(tag, StringDecoder._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            TraceLogger.logException(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IOException e) {
            TraceLogger.logException(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            TraceLogger.logException(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            TraceLogger.logException(tag, StringDecoder._se_v1("").intern(), e);
        } finally {
            try {
                // file is still null if opening failed, so only a stream that was actually opened
                // gets closed.
                if (null != file) {
                    file.close();
                }
            } catch (IOException e) {
                TraceLogger.logMessage(tag, line);
            }
        }
        return digestStringRet;
    }

    /**
     * 删除文件或者文件夹
     *
     * @param file 文件
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(final File file) {
        // A null or missing file counts as already deleted, so the result is true.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }
        // listFiles can return null, in which case deleting the directory itself is tried
        // directly.
        final File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (final File childFile : files) {
                // The results of the child deletions are ignored. Success depends on the final
                // delete, which fails while any child remains.
                deleteRecursively(childFile);
            }
        }
        return file.delete();
    }

    /**
     * 关闭流
     *
     * @param stream 要关闭的流
     */
    public static void closeQuietly(final Closeable stream) {
        // A null stream is skipped, and a close failure is logged rather than rethrown.
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
                TraceLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            }
        }
    }
}
