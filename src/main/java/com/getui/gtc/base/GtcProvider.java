/*
 * Keeps the application context in a static field so code without a Context can reach it. Android
 * fills it through onCreate when it starts the providers declared in the manifest, and setContext
 * lets other code set it earlier or again. The query, getType, insert, delete and update overrides
 * only return null or 0.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Holds the application context for the gtc code; Android creates it from the manifest at start.
 */
public class GtcProvider extends ContentProvider {
    /**
     * Null until onCreate or setContext has run, so context() returns null before then.
     */
    private static Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context ctx) {
        // A null argument is ignored, so an existing context is never cleared.
        if (ctx != null) {
            // The application context is preferred so that no Activity is held in a static field.
            // The ctx itself is used only when it has no application context.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
