/*
 * Serves files from the helper's cache directory through a ContentProvider. onCreate initialises
 * the shared helper with the provider's context. openFile maps each Uri to a file through that
 * helper and opens it read-only. getType reports every Uri as an Android package archive, query
 * returns no cursor, and insert, delete and update throw. getLocalFile builds its own helper, so
 * it works without a provider instance.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.CacheFileHelper;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands downloaded update packages in the cache directory to the installer, read-only.
 */
public class UpdateProvider extends ContentProvider {
    public final CacheFileHelper helper = new CacheFileHelper();

    /** The cache file of that name. */
    public static File getLocalFile(Context context, String name) {
        // A fresh helper is initialised here because a static method cannot reach the instance
        // field.
        CacheFileHelper fileHelper = new CacheFileHelper();
        fileHelper.init(context);
        return fileHelper.cacheFile(name);
    }

    @Override
    public boolean onCreate() {
        // openFile depends on this init; Android calls onCreate before the provider's other
        // methods.
        helper.init(getContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = helper.fileFromUri(uri);
        // A Uri the helper cannot map gives null, which is reported as FileNotFoundException
        // carrying the Uri text.
        if (file == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // The mode argument is not consulted: callers always get a read-only descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
