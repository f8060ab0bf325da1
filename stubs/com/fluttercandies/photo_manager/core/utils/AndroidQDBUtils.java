package com.fluttercandies.photo_manager.core.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the photo_manager plugin's media-store helper (the plugin is not served as a jar):
 * the content URI of a gallery asset.
 */
public final class AndroidQDBUtils {
    public static final AndroidQDBUtils INSTANCE = new AndroidQDBUtils();

    private AndroidQDBUtils() {
    }

    /**
     * The content URI of asset {@code id} in the external media store, asking for the original
     * (location data kept) when {@code isOrigin}; {@link Uri#EMPTY} for an asset without a path.
     */
    public Uri F(long id, String path, boolean isOrigin) {
        if (path == null || path.isEmpty()) {
            return Uri.EMPTY;
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), id);
        return isOrigin ? MediaStore.setRequireOriginal(uri) : uri;
    }

    /** Reports an asset that cannot be found; it always throws. */
    public Void v(long id) {
        throw new IllegalStateException("Failed to find asset " + id);
    }
}
