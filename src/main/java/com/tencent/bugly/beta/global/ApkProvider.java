package com.tencent.bugly.beta.global;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;
import java.io.FileNotFoundException;

// Hands the downloaded upgrade APK to the installer, read-only, as UpdateProvider does its packages:
// content://<package>.beta.provider/<the file's path>.
public class ApkProvider extends UpdateProvider {
    public static Uri uri(Context context, File file) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".beta.provider").path(file.getPath()).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
