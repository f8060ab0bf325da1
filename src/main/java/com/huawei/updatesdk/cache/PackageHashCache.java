/*
 * Computes a digest of an installed package's APK file and caches it per package name, both in
 * memory and through PreferenceCache. getPackageHash first checks the in-memory map, then compares
 * a stamp built from update time, version code and package name against the stored one. It
 * recomputes the file digest only when that stamp changed or no digest is stored. The singleton
 * means every caller shares one map.
 */
package com.huawei.updatesdk.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.storage.PreferenceCache;
import com.huawei.updatesdk.text.lookup.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class PackageHashCache {
    private static PackageHashCache instance;
    /**
     * Holds one entry per package name; an entry is reused only while its lastUpdateTime and
     * versionCode match the PackageInfo passed in.
     */
    private final Map<String, CacheEntry> packageEntries = new HashMap<>();

    private PackageHashCache() {
    }

    /**
     * Lazily creates the single instance on the first call, under the class monitor.
     */
    public static synchronized PackageHashCache getInstance() {
        PackageHashCache packageHashCache;
        synchronized (PackageHashCache.class) {
            if (instance == null) {
                instance = new PackageHashCache();
            }
            packageHashCache = instance;
        }
        return packageHashCache;
    }

    public String getPackageHash(PackageInfo packageInfo) {
        // Returns null when there is no package, no package name, or no APK path to hash.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        CacheEntry cacheEntry = this.packageEntries.get(packageInfo.packageName);
        String hash;
        if (cacheEntry == null || cacheEntry.getLastUpdateTime() != packageInfo.lastUpdateTime || cacheEntry.getVersionCode() != packageInfo.versionCode) {
            // The stamp is plain concatenation, e.g. lastUpdateTime 5000, versionCode 12 and
            // "com.example.app" give "500012com.example.app".
            String stampValue = new StringBuilder().append(packageInfo.lastUpdateTime).append(packageInfo.versionCode).append(packageInfo.packageName).toString();
            String stampKey = new StringBuilder().append(StringDecoder._se_v1("").intern()).append(packageInfo.packageName).toString();
            String hashKey = new StringBuilder().append(StringDecoder._se_v1("").intern()).append(packageInfo.packageName).toString();
            // A stamp differing from the stored one means the package changed since the last digest
            boolean changed = !TextUtils.equals(stampValue, PreferenceCache.getInstance().getString(stampKey));
            if (changed) {
                PreferenceCache.getInstance().putString(stampKey, stampValue);
            }
            hash = PreferenceCache.getInstance().getString(hashKey);
            // The persisted digest is reused after a restart unless it is missing or the stamp
            // changed, so the APK is rehashed only when needed.
            if (TextUtils.isEmpty(hash) || changed) {
                hash = FileUtils.computeFileDigest(packageInfo.applicationInfo.sourceDir, StringDecoder._se_v1("").intern());
                PreferenceCache.getInstance().putString(hashKey, hash);
            }
            // Refreshes the memory entry so later calls for an unchanged package skip the
            // preference lookups entirely.
            cacheEntry = new CacheEntry();
            cacheEntry.setDigest(hash);
            cacheEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
            cacheEntry.setVersionCode(packageInfo.versionCode);
            this.packageEntries.put(packageInfo.packageName, cacheEntry);
        } else {
            hash = cacheEntry.getDigest();
        }
        return hash;
    }
}
