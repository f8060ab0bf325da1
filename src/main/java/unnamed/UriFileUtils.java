/*
 * Turns Android content and document-tree Uris into file system paths, file names and MIME types,
 * and copies a Uri's content into the app cache directory as a CachedFile. resolvePath either maps
 * a document id onto the public Downloads directory or splits the tree document id into a volume
 * id and a relative path and finds the volume root by reflection. copyUriToCache names the cache
 * file with getFileName, checks it with isInsideDirectory and can load its bytes through
 * readFileBytes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UriFileUtils {

    /**
     * A null listing (missing directory) is skipped and failed deletes are ignored, so true only
     * means no exception was thrown.
     */
    public static boolean clearCache(Context context) {
        try {
            File[] files = new File(context.getCacheDir() + StringDecoder._se_v1("").intern()).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            String exc = e.toString();
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + exc);
            return false;
        }
    }

    /**
     * Before R the invoked method returns a String directly; from R on it returns a File that is
     * converted with getPath. Any reflection failure or a null File yields null.
     */
    public static String getVolumePath(final Class<?> storageVolumeClazz, final Object storageVolume) {
        try {
            final Method getPath;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                getPath = storageVolumeClazz.getMethod(StringDecoder._se_v1("").intern());
                return (String) getPath.invoke(storageVolume);
            } else {
                getPath = storageVolumeClazz.getMethod(StringDecoder._se_v1("").intern());
                File path = (File) getPath.invoke(storageVolume);
                if (path != null) {
                    return path.getPath();
                }
            }
        } catch (Exception ex) {
            // Fall through
        }
        return null;
    }

    /**
     * Returns the second piece of the split tree document id, or File.separator when there is
     * none; because String.split drops trailing empty strings, an id ending in the delimiter also
     * yields File.separator.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeDocumentPath(final Uri uri) {
        final String docId =  DocumentsContract.getTreeDocumentId(uri);
        final String[] split = docId.split(StringDecoder._se_v1("").intern());
        if (split.length >= 2 && split[1] != null) {
            return split[1];
        } else {
            return File.separator;
        }
    }

    /**
     * The content resolver is queried for one column only when the scheme matches a fixed value,
     * and the cursor is closed in finally; otherwise the text after the last '/' of the Uri path
     * is used. Any exception, such as a null scheme or path, is logged and leaves the result null.
     */
    public static String getFileName(Uri uri, Context context) {
        final String column = StringDecoder._se_v1("").intern();
        String fileName = null;
        try {
            if (uri.getScheme().equals(StringDecoder._se_v1("").intern())) {
                Cursor cursor = context.getContentResolver()
                        .query(uri, new String[]{column}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndexOrThrow(column));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (fileName == null) {
                fileName = uri.getPath();
                int cut = fileName.lastIndexOf('/');
                if (cut != -1) {
                    fileName = fileName.substring(cut + 1);
                }
            }

        } catch (Exception e) {
            String exc = e.toString();
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + exc);
        }
        return fileName;
    }

    /**
     * Resolve path from Uri
     */
    public static String resolvePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // Before R, Uris with the expected authority map by document id: one fixed id is the
        // Downloads directory itself, ids matching a pattern become a file name under Downloads,
        // ids with a given prefix take the second split piece, and anything else returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && hasExpectedAuthority(uri)) {
            final String path, docId = DocumentsContract.getDocumentId(uri);
            final String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            if (docId.equals(StringDecoder._se_v1("").intern())) {
                path = downloadPath;
            } else if (docId.matches(StringDecoder._se_v1("").intern())) {
                final String filename = getFileName(uri, context);
                path = downloadPath + StringDecoder._se_v1("").intern() + filename;
            } else if (docId.startsWith(StringDecoder._se_v1("").intern())) {
                path = docId.split(StringDecoder._se_v1("").intern())[1];
            } else {
                path = null;
            }
            return path;
        }
        final String volumeId = getTreeVolumeId(uri);
        final String volumePath = getStorageVolumePath(volumeId, context);

        CachedFile.CachedFileBuilder builder = new CachedFile.CachedFileBuilder();
        // An unknown volume resolves to File.separator rather than null.
        if (volumePath == null) {
            return File.separator;
        }
        String volumePathLocal = volumePath;
        // One trailing separator is trimmed from each part so the join puts a single separator
        // between them; for example /storage/vol/ and Music/ give /storage/vol/Music.
        if (volumePath.endsWith(File.separator)) {
            volumePathLocal = volumePath.substring(0, volumePath.length() - 1);
        }

        String documentPath = getTreeDocumentPath(uri);
        if (documentPath.endsWith(File.separator)) {
            documentPath = documentPath.substring(0, documentPath.length() - 1);
        }

        if (documentPath.length() > 0) {
            if (documentPath.startsWith(File.separator)) {
                return volumePathLocal + documentPath;
            } else {
                return volumePathLocal + File.separator + documentPath;
            }
        }
        return volumePathLocal;
    }

    /**
     * Get mime types
     */
    public static String[] getMimeTypes(ArrayList<String> formats) {
        // Extensions without a MimeTypeMap entry are logged and skipped, so the result can be
        // shorter than the input or empty, while a null or empty input returns null.
        if (formats == null || formats.isEmpty()) {
            return null;
        }
        ArrayList<String> mimes = new ArrayList<>();
        String tag = StringDecoder._se_v1("").intern();
        for (int i = 0; i < formats.size(); i++) {
            String ext = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(formats.get(i));
            if (ext == null) {
                Log.w(tag, StringDecoder._se_v1("").intern()
                        + formats.get(i) + StringDecoder._se_v1("").intern());
            } else {
                mimes.add(ext);
            }
        }
        Log.d(tag, StringDecoder._se_v1("").intern() + mimes);
        return mimes.toArray(new String[0]);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeVolumeId(Uri uri) {
        final String docId =  DocumentsContract.getTreeDocumentId(uri);
        // The volume id is the first split piece; split returns an empty array when the id holds
        // only delimiters, hence the length check.
        final String[] split = docId.split(StringDecoder._se_v1("").intern());
        String volumeId = null;
        if (split.length > 0) {
            volumeId = split[0];
        }
        return volumeId;
    }

    /**
     * Walks the array returned by the reflected volume-list method. A volume matches through the
     * first check, which needs only a non-null flag and the requested id equal to a fixed string,
     * or through an equal id. No match, a null list or any exception gives null.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static String getStorageVolumePath(final String volumeId, final Context context) {
        final StorageManager storageManager;
        final Class<?> storageVolumeClazz;
        final Method getVolumes;
        final Method getId;
        final Method getFlag;
        try {
            storageManager = (StorageManager) context.getSystemService(StringDecoder._se_v1("").intern());
            storageVolumeClazz = Class.forName(StringDecoder._se_v1("").intern());
            getVolumes = storageManager.getClass().getMethod(StringDecoder._se_v1("").intern());
            getId = storageVolumeClazz.getMethod(StringDecoder._se_v1("").intern());
            getFlag = storageVolumeClazz.getMethod(StringDecoder._se_v1("").intern());
            final Object result = getVolumes.invoke(storageManager);

            if (result == null) {
                return null;
            }

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String id = (String) getId.invoke(storageVolumeElement);
                final Boolean flag = (Boolean) getFlag.invoke(storageVolumeElement);

                if (flag != null && StringDecoder._se_v1("").intern().equals(volumeId)) {
                    return getVolumePath(storageVolumeClazz, storageVolumeElement);
                }

                if (id != null && id.equals(volumeId)) {
                    return getVolumePath(storageVolumeClazz, storageVolumeElement);
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches the expected one.
     */
    public static boolean hasExpectedAuthority(Uri uri) {
        // The constant is on the left, so a null authority gives false instead of throwing.
        return StringDecoder._se_v1("").intern().equals(uri.getAuthority());
    }

    /**
     * Canonical paths resolve '..' segments and symbolic links, and the appended separator keeps a
     * sibling such as /cache2 from counting as inside /cache. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File file, File directory) {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The buffer is sized from file.length() and filled with one read; open or read errors are
     * logged and the buffer is still passed to the builder, while other exceptions skip setData.
     */
    public static void readFileBytes(File file, CachedFile.CachedFileBuilder builder) {
        final String tag = StringDecoder._se_v1("").intern();
        byte[] bytes = null;
        try {
            bytes = new byte[(int) file.length()];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
                buf.close();
            } catch (FileNotFoundException e) {
                Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage(), null);
            } catch (IOException e) {
                Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage(), null);
            }
            builder.setData(bytes);
        } catch (Exception e) {
            Log.e(tag, StringDecoder._se_v1("").intern()
                    + e.toString() + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Read Uri data as InputStream and write to cache directory
     */
    public static CachedFile copyUriToCache(Context context, Uri uri, boolean copyData) {
        final String loggingTag = StringDecoder._se_v1("").intern();
        Log.i(loggingTag, StringDecoder._se_v1("").intern() + uri.toString());
        CachedFile.CachedFileBuilder builder = new CachedFile.CachedFileBuilder();
        final String fileName = getFileName(uri, context);
        // The name falls back to the current time in milliseconds when no display name is found.
        final String filePath = context.getCacheDir().getAbsolutePath()
                + StringDecoder._se_v1("").intern()
                + (fileName != null ? fileName : System.currentTimeMillis());
        File outputFile = new File(filePath);
        // Names that would place the output outside the cache directory return null before
        // anything is written.
        if (!isInsideDirectory(outputFile, context.getCacheDir())) {
            Log.e(loggingTag, "File name resolves outside of the cache directory: " + fileName);
            return null;
        }
        // An existing file at the same path is reused as is, so content is copied only the first
        // time a name is seen.
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                try {
                    final BufferedOutputStream bInput = new BufferedOutputStream(out);
                    final InputStream bOut = context
                            .getContentResolver().openInputStream(uri);
                    int read;
                    byte[] bytes = new byte[1024 * 8];
                    // Copies in 8 KiB chunks until read returns -1.
                    while ((read = bOut.read(bytes)) >= 0) {
                        bInput.write(bytes, 0, read);
                    }
                    bInput.flush();
                    bOut.close();
                } finally {
                    // The descriptor is synced and closed even when copying fails, before the
                    // outer catch runs.
                    out.getFD().sync();
                    out.close();
                }
            } catch (Exception e) {
                // The partial file is deleted so the exists check above won't reuse it; both
                // branches log the error and return null.
                outputFile.delete();
                try {
                    out.close();
                } catch (IOException | NullPointerException closeException) {
                    Log.e(loggingTag,
                            StringDecoder._se_v1("").intern()
                                    + e.getMessage(), null);
                    return null;
                }
                Log.e(loggingTag,
                        StringDecoder._se_v1("").intern()
                                + e.getMessage(), null);
                return null;
            }
        }
        Log.d(loggingTag, StringDecoder._se_v1("").intern() + filePath);
        // Bytes are loaded into memory only when copyData is set; path, name, Uri and on-disk size
        // are always recorded.
        if (copyData) {
            readFileBytes(outputFile, builder);
        }
        builder.setPath(filePath)
                .setName(fileName)
                .setUri(uri)
                .setSize(Long.parseLong(String.valueOf(outputFile.length())));
        return builder.build();
    }
}
