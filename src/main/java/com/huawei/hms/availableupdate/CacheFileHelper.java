/*
 * Maps files under the app's cache directory to URIs and back again. getCachePath works out the
 * canonical external cache directory once, falls back to the internal files directory, and keeps
 * the result; init must supply a Context first, or the assertion there fails. buildUri resolves a
 * file, strips the cache-directory prefix through encodePath and builds a URI with the caller's
 * authority. fileFromUri reverses this through decodePath, which checks the first path segment
 * against a fixed constant and rejects any path that resolves outside the cache directory. Both
 * directions work on canonical paths, so prefix comparisons are made on resolved locations.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileHelper {
    public Context context;
    public String cachePath;

    /**
     * Returns null instead of throwing when resolution fails, so callers treat an unresolvable
     * path like a missing one.
     */
    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    public final String decodePath(String path) {
        String cacheDir = getCachePath();
        if (cacheDir == null) {
            return null;
        }
        // 47 is the '/' character, and searching from index 1 skips the leading slash; for
        // "/seg/a%20b.apk" indexOf is 4, the first segment is "seg" and the remainder decodes to
        // "a b.apk".
        int indexOf = path.indexOf(47, 1);
        if (indexOf < 0) {
            return null;
        }
        String decode = Uri.decode(path.substring(1, indexOf));
        // A first segment other than the fixed constant means the URI was not built by buildUri,
        // so it maps to no file.
        if (!H9f1e9d89._se_v1("").intern().equals(decode)) {
            return null;
        }
        // The remainder is decoded before it is resolved, and canonicalization collapses ".." and
        // links, so the prefix check below sees the real location.
        String canonicalPath = canonicalPath(new File(cacheDir, Uri.decode(path.substring(indexOf + 1))));
        if (canonicalPath == null) {
            return null;
        }
        // reject paths that resolve outside the cache directory
        if (!canonicalPath.startsWith(cacheDir + File.separator)) {
            return null;
        }
        // Because the check appends the separator, it also rejects the cache directory itself and
        // sibling directories whose names merely start with the same text.
        return canonicalPath;
    }

    public final String encodePath(String path) {
        String cacheDir = getCachePath();
        if (cacheDir == null) {
            return null;
        }
        // Callers pass a canonical path, so this text comparison is between like forms; anything
        // outside the cache directory yields null.
        if (!path.startsWith(cacheDir)) {
            return null;
        }
        // i skips the separator after the cache directory unless the directory string ends with
        // the constant checked below; with cache "/c" and path "/c/x.apk", i is 1 and the appended
        // tail is "x.apk".
        int i = 1;
        if (cacheDir.endsWith(H9f1e9d89._se_v1("").intern())) {
            i = 0;
        }
        return Uri.encode(H9f1e9d89._se_v1("").intern()) + "" + path.substring(cacheDir.length() + i);
    }

    public final String getCachePath() {
        // The Context must already have been set by init; the assertion runs before the lock is
        // taken.
        Context appContext = Checker.assertNonNull(this.context, H9f1e9d89._se_v1("").intern());
        synchronized (this) {
            // The path is resolved once under the lock on this and then reused; if
            // canonicalization returns null the field stays null and is retried on the next call.
            if (this.cachePath == null) {
                if (appContext.getExternalCacheDir() != null) {
                    this.cachePath = canonicalPath(appContext.getExternalCacheDir());
                } else {
                    this.cachePath = canonicalPath(appContext.getFilesDir());
                }
            }
            return this.cachePath;
        }
    }

    /**
     * Returns null when the file cannot be resolved or does not lie under the cache directory.
     */
    public Uri buildUri(File file, String authority) {
        String canonicalPath = canonicalPath(file);
        if (canonicalPath == null) {
            return null;
        }
        String encodePath = encodePath(canonicalPath);
        if (encodePath == null) {
            return null;
        }
        return new Uri.Builder().scheme(H9f1e9d89._se_v1("").intern()).authority(authority).encodedPath(encodePath).build();
    }

    public File cacheFile(String name) {
        String cacheDir = getCachePath();
        if (cacheDir == null) {
            return null;
        }
        return canonicalFile(new File(cacheDir, name));
    }

    /**
     * Passes the still-encoded path, so decodePath does the single decoding step itself.
     */
    public File fileFromUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String decodePath = decodePath(encodedPath);
        if (decodePath == null) {
            return null;
        }
        return canonicalFile(new File(decodePath));
    }

    /**
     * Only the first non-null context is kept; later calls are ignored, so getCachePath keeps
     * resolving against it.
     */
    public void init(Context context) {
        if (this.context == null) {
            Checker.checkNonNull(context, H9f1e9d89._se_v1("").intern());
            this.context = context;
        }
    }
}
