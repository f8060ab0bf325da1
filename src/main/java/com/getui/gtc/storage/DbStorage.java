/*
 * Reads one stored string from an SQLite database that must already exist. A lazily created
 * DbHelper, kept in a shared static field, opens the database. The first column of the first
 * matching row is read as bytes and passed through CipherHelper, keyed with a hash of the package
 * name. The result comes back as text, or null.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.crypt.CipherHelper;
import com.getui.gtc.crypt.DataCipher;
import com.getui.gtc.log.LogHelper;

/**
 * database storage
 */
public final class DbStorage {
    private static DbHelper dbHelper;

    public static String readStoredStringFromDb(Context context) {
        // This check runs first because opening a missing database through the helper would create
        // an empty file, and onCreate builds no table in it.
        if (!context.getDatabasePath(H9f1e9d89._se_v1("").intern()).exists()) {
            return null;
        }

        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }

        String result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;


        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(H9f1e9d89._se_v1("").intern(), new String[]{H9f1e9d89._se_v1("").intern()}, H9f1e9d89._se_v1("").intern(), new String[]{H9f1e9d89._se_v1("").intern()}, null, null, null);
            // Only the first matching row is used. No rows, or a null blob, leaves the result
            // null.
            if (cursor != null && cursor.moveToNext()) {
                byte[] bytes = cursor.getBlob(0);
                if (bytes != null) {
                    bytes = CipherHelper.encrypt(bytes, DataCipher.hashHex(context.getPackageName()));
                    result = new String(bytes);
                }
            }
        } catch (Exception e) {
            // Any failure while opening, querying or converting is logged and yields null.
            LogHelper.logWarning(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }


    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // The version is 5. With the empty onUpgrade, an older file is stamped 5 with no
            // schema change. A newer file makes the default downgrade throw, which the caller's
            // catch turns into null.
            super(context, H9f1e9d89._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(final SQLiteDatabase db) {

        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        }
    }

}
