package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Update record
 */
public class UpdateRecord {
    public int retryCount;

    public String name;

    public String hash;

    public int version;

    /**
     * Getter method of the attribute "retryCount".
     *
     * @return int of the attribute "retryCount".
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Save and update retry times.
     *
     * @param context Context
     * @param newRetryCount New retry times
     * @param fileName Suffix of the preferences file name
     */
    public void saveRetryCount(Context context, int newRetryCount, String fileName) {
        retryCount = newRetryCount;
        save(context, fileName);
    }

    /**
     * Read data from the preferences file to update the record.
     *
     * @param context Context
     * @param fileName Suffix of the preferences file name
     */
    public void load(Context context, String fileName) {
        String namePrefix = StringDecoder._se_v1("").intern();
        SharedPreferences sharedPreferences = context.getSharedPreferences(namePrefix + fileName,
                Context.MODE_PRIVATE);
        name = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        version = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
        hash = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        retryCount = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    /**
     * Sets the record and resets the retry count.
     *
     * @param packageName Package name
     * @param version Version
     * @param hash Hash
     */
    public void set(String packageName, int version, String hash) {
        this.name = packageName;
        this.version = version;
        this.hash = hash;
        this.retryCount = 0;
    }

    /**
     * Getter method of the attribute "version".
     *
     * @return int of the attribute "version".
     */
    public int getVersion() {
        return version;
    }

    public final void save(Context context, String fileName) {
        String namePrefix = StringDecoder._se_v1("").intern();
        SharedPreferences.Editor editor = context.getSharedPreferences(namePrefix + fileName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(StringDecoder._se_v1("").intern(), name);
        editor.putInt(StringDecoder._se_v1("").intern(), version);
        editor.putString(StringDecoder._se_v1("").intern(), hash);
        editor.putInt(StringDecoder._se_v1("").intern(), retryCount);
        editor.commit();
    }

    /**
     * Check whether the record matches the given values.
     *
     * @param pkgName Package name to be checked
     * @param verCode Version to be checked
     * @param hash Hash to be checked
     * @return True if the record matches and the retry count does not exceed the version; returns false otherwise
     */
    public boolean matches(String pkgName, int verCode, String hash) {
        if (pkgName == null || hash == null || name == null) {
            return false;
        }
        return (name.equals(pkgName) && version == verCode) && (this.hash != null && this.hash.equals(
                hash) && retryCount <= version);
    }
}
