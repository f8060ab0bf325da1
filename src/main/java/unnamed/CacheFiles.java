/*
 * Keeps cached copies of media assets in the app cache directory. getCacheFile derives a fixed
 * path from the asset id and name plus a string chosen by isOrigin. copyToCache returns that file
 * if it already exists; otherwise it resolves a content URI and streams the asset into it,
 * deleting the file on failure. clearCache removes top-level cache entries whose names start with
 * a fixed prefix.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H9f1e9d89;

import com.fluttercandies.photo_manager.core.utils.AndroidQDBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class CacheFiles {
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }

  public final void clearCache(Context context) {

    Intrinsics.checkNotNullParameter(context, H9f1e9d89._se_v1("").intern());
    File cacheDir;
    // A missing cache directory, or listFiles returning null, leaves nothing to do; only direct
    // children are checked and delete results are ignored.
    if ((cacheDir = context.getCacheDir()) != null) {
      File[] files;
      if ((files = cacheDir.listFiles()) != null) {
        List cachedFiles;
        if ((cachedFiles = ArraysKt.toList(files)) != null) {
          for (File file : (List<File>) cachedFiles) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, H9f1e9d89._se_v1("").intern());
            // Case-sensitive prefix match: mask 2 leaves ignoreCase at its default of false.
            if (StringsKt.startsWith$default(name, H9f1e9d89._se_v1("").intern(), false, 2, null)) {
              file.delete();
            }
          }
        }
      }
    }
  }

  public final File getCacheFile(Context context, AssetEntity asset, boolean isOrigin) {
    String variant = isOrigin ? "" : "";
    // The same asset and isOrigin always give the same path, which is what lets copyToCache reuse
    // an earlier copy.
    return new File(context.getCacheDir(), H9f1e9d89._se_v1("").intern() + asset.getId() + variant + "" + asset.getName());
  }

  public final File copyToCache(Context context, AssetEntity asset, boolean isOrigin) {
    try {
      String separator = H9f1e9d89._se_v1("").intern();
      String logPrefix = H9f1e9d89._se_v1("").intern();
      Intrinsics.checkNotNullParameter(context, H9f1e9d89._se_v1("").intern());
      Intrinsics.checkNotNullParameter(asset, H9f1e9d89._se_v1("").intern());
      long id = asset.getId();
      File file;
      if ((file = this.getCacheFile(context, asset, isOrigin)).exists()) {
        return file;
      }

      ContentResolver resolver = context.getContentResolver();
      Uri uri;
      // An empty URI means no source was found: the id goes to a further call and the method ends
      // with KotlinNothingValueException before any file is created.
      if (Intrinsics.areEqual(uri = AndroidQDBUtils.INSTANCE.F(id, asset.getPath(), isOrigin), Uri.EMPTY)) {
        AndroidQDBUtils.INSTANCE.v(id);
        throw new KotlinNothingValueException();
      }

      try {
        Logger.debug(logPrefix + id + separator + isOrigin + H9f1e9d89._se_v1("").intern() + file.getAbsolutePath());
        InputStream input = resolver.openInputStream(uri);
        FileOutputStream output = new FileOutputStream(file);
        // Both streams are closed like Kotlin's use(), keeping the first failure as the cause.
        try {
          // If openInputStream returns null nothing is copied, yet the newly created empty file is
          // still closed and returned.
          if (input != null) {
            try {
              // Mask 2 selects the default buffer size, so the 0 argument is not used.
              StreamsKt.copyTo$default(input, output, 0, 2, null);
            } catch (Throwable copyFailure) {
              CloseableKt.closeFinally(input, copyFailure);
              throw copyFailure;
            }
            CloseableKt.closeFinally(input, null);
          }
        } catch (Throwable failure) {
          CloseableKt.closeFinally(output, failure);
          throw failure;
        }
        CloseableKt.closeFinally(output, null);
        return file;
      } catch (Exception exception) {
        Logger.error(logPrefix + id + separator + isOrigin + H9f1e9d89._se_v1("").intern(),
                exception);
        // Deleting the partial file keeps the exists check above from returning it on a later
        // call.
        file.delete();
        throw exception;
      }
    } catch (Throwable thrown) {
      // Every throwable leaves unchanged; the throw only satisfies the compiler, since sneakyThrow
      // never returns.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring checked exceptions.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public CacheFiles() {
  }
}
