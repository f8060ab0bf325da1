/*
 * File helpers: a text digest of a file's contents and two recursive deletes. Errors are logged,
 * not thrown: the digest then returns its initial value, and a failing delete step is logged while
 * the walk goes on elsewhere.
 */
package com.getui.gtc.file;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.log.LogHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作相关工具类
 *
 */
public final class FileUtil {
    /**
     * 计算文件的摘要
     */
    public static String fileDigest(String path) {
        // Returned unchanged when the algorithm is unavailable or reading fails.
        String value = H9f1e9d89._se_v1("").intern();
        File file = new File(path);
        FileInputStream in = null;
        try {
            MessageDigest digester = null;
            try {
                digester = MessageDigest.getInstance(H9f1e9d89._se_v1("").intern());
            } catch (NoSuchAlgorithmException e) {
                LogHelper.logToFile(e);
                return value;
            }

            if (digester != null) {
                in = new FileInputStream(file);
                byte[] buf = new byte[10240];
                int readed = 0;
                while ((readed = in.read(buf)) > 0) {
                    // A short read is copied into an exact-length array so only bytes read are
                    // fed; a 25000-byte file gives 10240, 10240, then 4520 copied bytes.
                    if (readed < buf.length) {
                        byte[] temp = new byte[readed];
                        System.arraycopy(buf, 0, temp, 0, readed);
                        digester.update(temp);
                    } else {
                        digester.update(buf);
                    }
                }

                byte[] digest = digester.digest();
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // Each digest byte is formatted and appended in order.
                    b.append(String.format(H9f1e9d89._se_v1("").intern(), digest[i]));
                }
                value = b.toString();
                in.close();
            }
        } catch (Exception e) {
            LogHelper.logToFile(e);
        }
        return value;
    }

    /**
     * Directories lose their children first, then themselves; a null listing counts as empty, a
     * path that is neither file nor directory is left alone, and each recursive call catches its
     * own failures so siblings still go.
     */
    public static void deleteRecursively(File path) {
        try {
            if (path.isFile()) {
                path.delete();
            } else if (path.isDirectory()) {
                File files[] = path.listFiles();
                if (files == null || files.length == 0) {
                    path.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }

                    path.delete();
                }
            }
        } catch (Throwable t) {
            LogHelper.logError(t);
        }
    }

    /**
     * Deletes, at any depth, only files whose names start with prefix; directories are kept even
     * when emptied, and a path that is not a directory does nothing.
     */
    public static void deleteFilesWithPrefix(String path, final String prefix) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return;
        }
        File files[] = file.listFiles(new FileFilter() {
            @Override
            public final boolean accept(File pathname) {
                // Directories pass whatever their name so the walk reaches files inside; with
                // prefix tmp, dir/a/tmp1 is deleted while a directory dir/tmp2 is kept but
                // searched.
                return pathname.isDirectory() || pathname.getName().startsWith(prefix);
            }
        });
        if (files != null && files.length > 0) {
            for (File file2 : files) {
                if (file2.isDirectory()) {
                    deleteFilesWithPrefix(file2.getAbsolutePath(), prefix);
                } else {
                    file2.delete();
                }
            }
        }
    }
}
